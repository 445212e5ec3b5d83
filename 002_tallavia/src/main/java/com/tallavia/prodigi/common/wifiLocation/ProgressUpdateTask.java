/*
 * Prompt state for missing Wi-Fi, which the activity registers as its connected state. On its
 * first run it resets the message view, shows the enable-Wi-Fi prompt and schedules
 * WifiPickerLauncher after 5 seconds. On any later run, reached when the Wi-Fi check fails again,
 * it shows the Wi-Fi-not-available dialog and finishes.
 */
package com.tallavia.prodigi.common.wifiLocation;

import com.tallavia.prodigi.common.StringIds;
import com.tallavia.prodigi.common.application.CommonActivity;
import com.tallavia.prodigi.common.statemachine.State;

final class ProgressUpdateTask implements State {
    final EnableWifiLocationActivity activity;
    boolean firstAttempt;

    ProgressUpdateTask(EnableWifiLocationActivity activity) {
        this.activity = activity;
        firstAttempt = true;
    }

    @Override
    public final void execute() {
        String tag = EnableWifiLocationActivity.TAG;
        // The flag is never set back, so a second failure within the same activity goes straight
        // to the dialog.
        if (firstAttempt) {
            firstAttempt = false;
            activity.messageView.reset();
            EnableWifiLocationActivity.showStepMessage(activity, StringIds.enable_wifi_prompt);
            CommonActivity.runDelayed(new WifiPickerLauncher(this), 5000);
        } else {
            EnableWifiLocationActivity.showInfoDialogAndFinish(activity, StringIds.wifi_not_available);
        }
    }
}
