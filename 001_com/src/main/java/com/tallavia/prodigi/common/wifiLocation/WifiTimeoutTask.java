package com.tallavia.prodigi.common.wifiLocation;

import android.content.Context;
import android.location.LocationManager;
import android.util.Log;

import com.tallavia.prodigi.common.application.CommonApplication;

import java.util.TimerTask;

public final class WifiTimeoutTask extends TimerTask {
   final WifiEnabler enableTask;

   WifiTimeoutTask(WifiEnabler enableTask) {
      this.enableTask = enableTask;
   }

   public final void run() {
      Log.w(WifiConnectionManager.TAG, "Wi-fi connection timeout");
      // This runs on the Timer thread. cancelScanTimer prevents it when a connection arrives first.
      this.enableTask.connector.callback.onWifiUnavailable();
   }

    /**
     * Checks if is location enabled (GPS or network).
     * 
     * @return true, if is location enabled
     */
    public static boolean isLocationEnabled() {
        Context appContext = CommonApplication.getAppContext();
        LocationManager locationManager = (LocationManager) appContext
                .getSystemService(Context.LOCATION_SERVICE);
        // Either provider is enough. Location counts as off only when both are disabled.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}
