package com.fenveno.SDK.aofcameralib;

/**
 * A camera that the native discovery reported, by the text it handed back.
 */
public class AofCameraDevice {
    public String mDescription;

    public AofCameraDevice(String description) {
        mDescription = description;
    }
}
