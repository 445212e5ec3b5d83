package com.tallavia.iris.camera;

/**
 * 
 * Device type enumeration, used to differentiate devices with different camera settings or specifications.
 * 
 */
public enum DeviceType {
    /**
     * openCamera reopens the camera only when the requested value differs from the current one.
     */
    SamsungSM900,
    PGI400,    
    generic
}
