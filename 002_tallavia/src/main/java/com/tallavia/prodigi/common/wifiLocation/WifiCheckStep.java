/*
 * State that checks the Wi-Fi network connection. When connected, it finishes a Wi-Fi-only request
 * or sends event 1 to go on to the location check. When not connected, it sends event 2 to reach
 * the Wi-Fi prompt.
 */
package com.tallavia.prodigi.common.wifiLocation;

import com.tallavia.prodigi.common.statemachine.State;

final class WifiCheckStep implements State {
    final EnableWifiLocationActivity activity;

    WifiCheckStep(EnableWifiLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void execute() {
        String tag = EnableWifiLocationActivity.TAG;
        boolean wifiConnected = WifiConnector.isWifiNetworkConnected();
        if (wifiConnected) {
            if (activity.wifiOnly) {
                activity.finish();
            } else {
                activity.stateMachine.sendEvent(1);
            }
        } else {
            activity.stateMachine.sendEvent(2);
        }
    }
}
