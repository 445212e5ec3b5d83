/*
 * Prompt state for disabled location. On its first run it resets the message view, shows the
 * enable-location message and schedules LocationSettingsLauncher after 5000 ms. On any later run
 * it shows the location-not-available dialog and finishes.
 */
package com.tallavia.prodigi.common.wifiLocation;

import com.tallavia.prodigi.common.StringIds;
import com.tallavia.prodigi.common.application.CommonActivity;
import com.tallavia.prodigi.common.statemachine.State;

final class LocationRetryStep implements State {
    final EnableWifiLocationActivity activity;
    boolean firstAttempt;

    LocationRetryStep(EnableWifiLocationActivity activity) {
        this.activity = activity;
        firstAttempt = true;
    }

    @Override
    public final void execute() {
        String tag = EnableWifiLocationActivity.TAG;
        // Trace: with location off, the first run prompts. The result returns through event 3 to
        // LocationCheckStep, and if location is still off, event 2 re-enters here with
        // firstAttempt false. So the user gets exactly one prompt.
        if (firstAttempt) {
            firstAttempt = false;
            activity.messageView.reset();
            EnableWifiLocationActivity.showStepMessage(activity, StringIds.enable_location_prompt);
            CommonActivity.runDelayed(new LocationSettingsLauncher(this), 5000);
        } else {
            EnableWifiLocationActivity.showInfoDialogAndFinish(activity, StringIds.location_not_available);
        }
    }
}
