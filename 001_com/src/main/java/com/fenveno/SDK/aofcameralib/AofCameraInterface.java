package com.fenveno.SDK.aofcameralib;

/**
 * The listener that AofCameraController forwards the native library's callbacks to.
 */
public interface AofCameraInterface {
    void onCameraDiscovered(AofCameraDevice cameraDevice);

    void onResponseFromCamera(int event, int result, Object data);

    void onCameraParamChange(AofWiFiInfo info, int paramID);

    void onCameraStatusChange(AofDSCStatus status, int statusID);

    void onCameraSystemMessage(int message);
}
