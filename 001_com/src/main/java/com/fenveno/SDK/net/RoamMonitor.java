/*
 * Each broadcast maps to at most one empty message on the roamer's handler, so the handling runs
 * on that handler's thread. The byte constructor argument is ignored.
 */
package com.fenveno.SDK.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

/**
 * Turns the system's Wi-Fi broadcasts into the roamer's messages, posted to its roamHandler:
 * scan results 0xAE000010, connected 0xAE000002, a connectivity change 0xAE000004 and a
 * supplicant error 0xAE000008.
 */
public final class RoamMonitor extends BroadcastReceiver {
    final WifiRoamer roamer;

    RoamMonitor(WifiRoamer rm, byte unused) {
        roamer = rm;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
            roamer.roamHandler.sendEmptyMessage(0xAE000010);
        } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
            NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            // Only a connected network state is reported; disconnects and intermediate states post
            // nothing.
            if (info != null && info.isConnected())
                roamer.roamHandler.sendEmptyMessage(0xAE000002);
        } else if (WifiManager.SUPPLICANT_STATE_CHANGED_ACTION.equals(action)) {
            // A supplicant state change posts only when the intent carries an error extra.
            if (intent.hasExtra(WifiManager.EXTRA_SUPPLICANT_ERROR))
                roamer.roamHandler.sendEmptyMessage(0xAE000008);
        } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            // Posted for every connectivity broadcast, whatever the network or its state.
            roamer.roamHandler.sendEmptyMessage(0xAE000004);
        }
    }
}
