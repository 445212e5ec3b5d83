package com.tallavia.prodigi.common.wifiLocation;

import android.util.Log;

import java.util.Timer;

final class EnableWifiTask implements Runnable {
   final WifiConnector connector;

   EnableWifiTask(WifiConnector connector) {
      this.connector = connector;
   }

   public final void run() {
      // Cleared so that the receiver reports the connection once Wi-Fi comes up.
      connector.autoConnect = false;
      if(connector.wifiManager.setWifiEnabled(true)) {
         Log.i(WifiConnector.TAG, "Enabling Wi-Fi...");
         WifiConnector.cancelTimer(connector);

         // Replaces any earlier timer. Failure is reported if no connection cancels this timer
         // within 30000 ms.
         connector.reconnectTimer = new Timer();
         connector.reconnectTimer.schedule(new WifiTimeoutTask(this), 30000L);
      } else {
         Log.w(WifiConnector.TAG, "Wi-fi could not be enabled!");
         // setWifiEnabled returned false, so failure is reported immediately.
         connector.listener.onFailed();
      }

   }
}
