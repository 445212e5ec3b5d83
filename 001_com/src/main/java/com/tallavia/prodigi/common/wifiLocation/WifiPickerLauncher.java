/*
 * Camera session events: a link found by startMonitoring, and a link left in disconnectFromCamera.
 */
package com.tallavia.prodigi.common.wifiLocation;

public interface WifiPickerLauncher {
    public void onCameraConnected();

    public void onCameraDisconnected();
}
