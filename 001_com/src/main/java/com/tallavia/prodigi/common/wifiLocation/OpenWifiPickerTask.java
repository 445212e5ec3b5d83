/*
 * Delayed task from AbstractDownloadActivity.onZoomOut that opens the system Wi-Fi picker; the
 * result comes back with CONFIG_REQUEST_CODE and makes onActivityResult call onReset.
 */
package com.tallavia.prodigi.common.wifiLocation;

import android.content.Intent;
import android.net.wifi.WifiManager;

final class OpenWifiPickerTask implements Runnable {
    final AbstractDownloadActivity activity;

    OpenWifiPickerTask(AbstractDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Intent localIntent = new Intent(WifiManager.ACTION_PICK_WIFI_NETWORK);
        this.activity.startActivityForResult(localIntent, AbstractDownloadActivity.CONFIG_REQUEST_CODE);
    }
}
