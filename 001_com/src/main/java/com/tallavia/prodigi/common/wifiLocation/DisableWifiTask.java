/*
 * Background task that AbstractDownloadActivity.onDestroy schedules to switch Wi-Fi off through
 * the system WifiManager, putting back the state Wi-Fi had before the screen opened.
 */
package com.tallavia.prodigi.common.wifiLocation;

import android.content.Context;
import android.net.wifi.WifiManager;

final class DisableWifiTask implements Runnable {
    final AbstractDownloadActivity activity;

    DisableWifiTask(AbstractDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        WifiManager wifiService = (WifiManager) this.activity.getSystemService(Context.WIFI_SERVICE);
        wifiService.setWifiEnabled(false);
    }
}
