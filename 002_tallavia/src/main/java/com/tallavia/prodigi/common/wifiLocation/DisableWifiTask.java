package com.tallavia.prodigi.common.wifiLocation;

import android.content.Context;
import android.net.wifi.WifiManager;

/**
 * Runnable that disables Wi-Fi.
 */
final class DisableWifiTask implements Runnable {
  /** The activity involved. */
  final AbstractDownloadActivity activity;

  /**
   * Constructor.
   * @param owner The activity involved
   */
  DisableWifiTask(final AbstractDownloadActivity owner) {
    activity = owner;
  }

  /**
   * This runs through runInBackground, and the activity serves only as the context for the Wi-Fi
   * service.
   */
  @Override
  public final void run() {
    ((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
  }
}
