package com.tallavia.prodigi.common.wifiLocation;

import android.content.Context;
import android.location.LocationManager;

import com.tallavia.prodigi.common.application.CommonApplication;

public final class WifiTimeoutTask {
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
