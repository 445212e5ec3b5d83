/*
 * Check step that tests whether Wi-Fi is connected when it is entered. When connected, it ends the
 * activity with RESULT_OK for a Wi-Fi-only request, or sends event 1 to move on to the location
 * check. When not connected, it sends event 2 to go to the Wi-Fi prompt.
 */
package com.tallavia.prodigi.common.wifiLocation;

import android.app.Activity;

import com.tallavia.prodigi.common.state.State;

final class WifiCheckStep implements State {
    final EnableWifiLocationActivity activity;

    WifiCheckStep(EnableWifiLocationActivity wifiPick) {
        this.activity = wifiPick;
    }

    @Override
    public final void onEnter() {
        if (WifiConnectionManager.isWifiConnected()) {
            if (this.activity.wifiOnly) {
                // simply return if this is a wifi only check request; the caller hears it went well
                this.activity.setResult(Activity.RESULT_OK);
                this.activity.finish();                
            } else {
                this.activity.stateMachine.sendEvent(1);
            }
        } else {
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
