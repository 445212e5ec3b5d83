package com.tallavia.prodigi.common.wifiLocation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.util.Log;

import java.util.List;

final class WifiStateReceiver extends BroadcastReceiver {
    final WifiConnector connector;

    WifiStateReceiver(WifiConnector connector) {
        this.connector = connector;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // While paused, only a finished Wi-Fi connection is reported.
        if (!connector.paused) {
            Log.i(WifiConnector.TAG, "Received: " + intent.getAction());
            if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                // When not on the camera, the receiver rescans while disconnected or
                // auto-connecting. Otherwise it stops the timeout and reports the connection.
                if (connector.cameraConfig == null || connector.cameraConfig.SSID == null || !connector.isConnectedToCamera()) {
                    if (!WifiConnector.isWifiNetworkConnected() || connector.autoConnect) {
                        connector.rescan();
                    } else {
                        Log.i(WifiConnector.TAG, "Wi-Fi enabled");
                        WifiConnector.cancelTimer(connector);
                        if (connector.listener != null) {
                            connector.listener.onConnected();
                            // Setting autoConnect back to true makes later changes rescan instead
                            // of reporting again.
                            connector.autoConnect = true;
                        }
                    }
                } else {
                    Log.i(WifiConnector.TAG, "Camera connected");
                    NotifyUnavailableTask task = connector.callback;
                    // A camera connection also stops the timeout.
                    WifiConnector.cancelTimer(connector);
                }
            } else if (intent.getAction().equals("android.net.wifi.SCAN_RESULTS")) {
                List<ScanResult> scanResults = connector.wifiManager.getScanResults();
                if (connector.cameraResults != null) {
                    // The lists are cleared first so that networks from earlier scans do not
                    // linger.
                    connector.cameraResults.clear();
                }
                if (connector.otherResults != null) {
                    connector.otherResults.clear();
                }
                for (ScanResult wifiNetwork : scanResults) {
                    if (wifiNetwork.SSID != null && WifiConnector.isCameraSsid(wifiNetwork.SSID)) {
                        connector.cameraResults.add(wifiNetwork);
                    } else {
                        connector.otherResults.add(wifiNetwork);
                    }
                }
                // With no camera seen, the receiver rescans. With a camera seen but not connected,
                // it saves the current network and then switches to the camera.
                connector.cameraConfig = WifiConnector.findCameraConfig(connector);
                if (connector.cameraConfig == null || connector.isCameraConnected()) {
                    if (connector.cameraConfig == null) {
                        connector.rescan();
                    }
                } else {
                    WifiConnector.saveCurrentConnection(connector);
                    WifiConnector.connectToCamera(connector, connector.cameraConfig.networkId);
                }
            } else if (intent.getAction().equals("android.net.wifi.supplicant.STATE_CHANGE")) {
                // Error 1 is WifiManager.ERROR_AUTHENTICATING. The failure is reported once and
                // autoConnect is cleared.
                if (intent.getIntExtra("supplicantError", -1) == 1) {
                    if (connector.listener != null) {
                        connector.listener.onFailed();
                        connector.autoConnect = false;
                    }
                    Log.i(WifiConnector.TAG, "SupplicantState ERROR_AUTHENTICATING");
                }
            }
        } else {
            Log.i(WifiConnector.TAG, "Camera is on PAUSE");
            if (WifiConnector.isWifiNetworkConnected() && !connector.autoConnect) {
                Log.i(WifiConnector.TAG, "Wi-Fi enabled");
                WifiConnector.cancelTimer(connector);
                if (connector.listener != null) {
                    connector.listener.onConnected();
                    connector.autoConnect = true;
                }
            }
        }
    }
}
