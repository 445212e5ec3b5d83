package com.tallavia.prodigi.common.wifiLocation;

import android.util.Log;

import java.util.TimerTask;

final class WifiTimeoutTask extends TimerTask {
   final EnableWifiTask enableTask;

   WifiTimeoutTask(EnableWifiTask enableTask) {
      this.enableTask = enableTask;
   }

   public final void run() {
      Log.w(WifiConnector.TAG, "Wi-fi connection timeout");
      // This runs on the Timer thread. cancelTimer prevents it when a connection arrives first.
      this.enableTask.connector.listener.onFailed();
   }
}
