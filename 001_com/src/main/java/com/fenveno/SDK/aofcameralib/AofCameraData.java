package com.fenveno.SDK.aofcameralib;

/**
 * A copy of one discovered camera's fields, as Aof_CameraGetDSCDeviceDataList hands them out.
 */
public class AofCameraData {
    public String mServerAddr;
    public String mMAC;
    public String mModelName;
    public String mType;
    public String mProductName;
    public String mNetMask;
    public String mMediaPort;
    public String mCommandPort;
    public String mEndianness;
    public String mDSCSSID;
    public int DeviceID;
}
