package com.tallavia.prodigi.common.wifiLocation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.util.List;

final class WifiBroadcastReceiver extends BroadcastReceiver {
    final WifiConnectionManager connector;

    WifiBroadcastReceiver(WifiConnectionManager connector) {
        this.connector = connector;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // While paused, only a finished Wi-Fi connection is reported.
        if (!connector.scanPaused) {
            Log.i(WifiConnectionManager.TAG, "Received: " + intent.getAction());
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                // When not on the camera, the receiver rescans while disconnected or
                // auto-connecting. Otherwise it stops the timeout and reports the connection.
                if (connector.wifiConfig == null || connector.wifiConfig.SSID == null || !connector.checkConnectedToCamera()) {
                    if (!WifiConnectionManager.isWifiConnected() || connector.autoConnectEnabled) {
                        connector.restartScan();
                    } else {
                        Log.i(WifiConnectionManager.TAG, "Wi-Fi enabled");
                        connector.cancelScanTimer();
                        if (connector.callback != null) {
                            connector.callback.scrollDown();
                            // Setting autoConnect back to true makes later changes rescan instead
                            // of reporting again.
                            connector.autoConnectEnabled = true;
                        }
                    }
                } else {
                    Log.i(WifiConnectionManager.TAG, "Camera connected");
                    WifiPickerLauncher task = connector.sessionListener;
                    // A camera connection also stops the timeout.
                    connector.cancelScanTimer();
                    if (task != null) {
                        task.onCameraConnected();
                    }
                }
            } else if (intent.getAction().equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
                List<ScanResult> scanResults = connector.wifiManager.getScanResults();
                if (connector.cameraScanResults != null) {
                    // The lists are cleared first so that networks from earlier scans do not
                    // linger.
                    connector.cameraScanResults.clear();
                }
                if (connector.scanResults != null) {
                    connector.scanResults.clear();
                }
                for (ScanResult wifiNetwork : scanResults) {
                    if (wifiNetwork.SSID != null && WifiConnectionManager.isCameraSsid(wifiNetwork.SSID)) {
                        connector.cameraScanResults.add(wifiNetwork);
                    } else {
                        connector.scanResults.add(wifiNetwork);
                    }
                }
                // With no camera seen, the receiver rescans. With a camera seen but not connected,
                // it saves the current network and then switches to the camera.
                connector.wifiConfig = connector.findConfiguredCamera();
                if (connector.wifiConfig == null || connector.isConnectedToCamera()) {
                    if (connector.wifiConfig == null) {
                        connector.restartScan();
                    }
                } else {
                    connector.saveCurrentWifi();
                    connector.switchToNetwork(connector.wifiConfig.networkId);
                }
            } else if (intent.getAction().equals(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)) {
                // Error 1 is WifiManager.ERROR_AUTHENTICATING. The failure is reported once and
                // autoConnect is cleared.
                if (intent.getIntExtra("supplicantError", -1) == 1) {
                    if (connector.callback != null) {
                        connector.callback.onWifiUnavailable();
                        connector.autoConnectEnabled = false;
                    }
                    Log.i(WifiConnectionManager.TAG, "SupplicantState ERROR_AUTHENTICATING");
                }
            }
        } else {
            Log.i(WifiConnectionManager.TAG, "Camera is on PAUSE");
            if (WifiConnectionManager.isWifiConnected() && !connector.autoConnectEnabled) {
                Log.i(WifiConnectionManager.TAG, "Wi-Fi enabled");
                connector.cancelScanTimer();
                if (connector.callback != null) {
                    connector.callback.scrollDown();
                    connector.autoConnectEnabled = true;
                }
            }
        }
    }
}
