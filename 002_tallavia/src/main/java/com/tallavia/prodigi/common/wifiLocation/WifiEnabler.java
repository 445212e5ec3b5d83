/*
 * Runnable that turns Wi-Fi on for a WifiConnectionManager after disabling its auto-connect. When
 * the enable request is accepted, it replaces any scan timer with one that runs WifiTimeoutTask
 * after 30000 ms. When the request is refused, it reports through the manager's callback that
 * Wi-Fi is unavailable.
 */
package com.tallavia.prodigi.common.wifiLocation;

import android.util.Log;

import java.util.Timer;

final class WifiEnabler implements Runnable {
   final WifiConnectionManager connector;

   WifiEnabler(WifiConnectionManager connector) {
      this.connector = connector;
   }

   public final void run() {
      connector.autoConnectEnabled = false;
      if(connector.wifiManager.setWifiEnabled(true)) {
         Log.i(WifiConnectionManager.TAG, "Enabling Wi-Fi...");
         connector.cancelScanTimer();

         connector.scanTimer = new Timer();
         connector.scanTimer.schedule(new WifiTimeoutTask(this), 30000L);
      } else {
         Log.w(WifiConnectionManager.TAG, "Wi-fi could not be enabled!");
         connector.callback.onWifiUnavailable();
      }

   }
}
