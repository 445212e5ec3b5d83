package com.tallavia.prodigi.common.wifiLocation;

import android.app.Activity;

import com.tallavia.prodigi.common.state.State;

/**
 * Location check step. It finishes the activity when GPS or network location is on. Otherwise it
 * sends event 2 to prompt for location.
 */
final class LocationCheckStep implements State {
    final EnableWifiLocationActivity activity;

    LocationCheckStep(EnableWifiLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onEnter() {
        if (WifiTimeoutTask.isLocationEnabled()) {
            // location is enabled, nothing left to do; the caller hears it went well
            this.activity.setResult(Activity.RESULT_OK);
            this.activity.finish();
        } else {
            // Location wasn't previously enabled
            this.activity.stateMachine.sendEvent(2);
        }
    }

    @Override
    public final void onExit() {
    }

    @Override
    public final void onEvent(int state) {
    }
}
