/*
 * Delayed task from WifiPromptStep that opens the system Wi-Fi picker for a result with request
 * code 1, which EnableWifiLocationActivity.onActivityResult turns into a recheck.
 */
package com.tallavia.prodigi.common.wifiLocation;

import android.content.Intent;
import android.net.wifi.WifiManager;

import com.tallavia.prodigi.common.application.ActivityState;

final class OpenWifiPickerStepTask implements Runnable {
    final WifiPromptStep listener;

    OpenWifiPickerStepTask(WifiPromptStep listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        // Does nothing if the activity began exiting during the delay.
        if (this.listener.activity.activityState != ActivityState.EXIT) {
            Intent localIntent = new Intent(WifiManager.ACTION_PICK_WIFI_NETWORK);
            this.listener.activity.startActivityForResult(localIntent, 1);
        }
    }
}
