/*
 * State that tests whether location is on, counting either the GPS provider or the network
 * provider as enough. If location is on, it closes the activity; location is the last check in
 * every configured flow. Otherwise it sends event 2, which the activity maps to the location
 * prompt state.
 */
package com.tallavia.prodigi.common.wifiLocation;

import android.content.Context;
import android.location.LocationManager;

import com.tallavia.prodigi.common.application.CommonApplication;
import com.tallavia.prodigi.common.statemachine.State;

final class LocationCheckStep implements State {
    final EnableWifiLocationActivity activity;

    LocationCheckStep(EnableWifiLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void execute() {
        String tag = EnableWifiLocationActivity.TAG;
        LocationManager locationManager = (LocationManager) CommonApplication.emptyAppHook().getSystemService(Context.LOCATION_SERVICE);
        boolean locationEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (locationEnabled) {
            activity.finish();
        } else {
            activity.stateMachine.sendEvent(2);
        }
    }
}
