/*
 * Prompt step entered when location is off. On the first entry it shows and speaks the
 * enable-location message and, 5 seconds later, opens location settings with request code 2; that
 * result sends the machine back to the location check. A second entry means location is still off,
 * so it shows an info dialog and finishes the activity without RESULT_OK.
 */
package com.tallavia.prodigi.common.wifiLocation;

import android.content.Intent;

import com.tallavia.prodigi.common.StringIds;
import com.tallavia.prodigi.common.application.CommonActivity;
import com.tallavia.prodigi.common.application.CommonApplication;
import com.tallavia.prodigi.common.menu.template.InfoDialogActivity;
import com.tallavia.prodigi.common.speech.SpeakerProvider;
import com.tallavia.prodigi.common.state.State;

final class LocationPromptStep implements State {
    final EnableWifiLocationActivity activity;
    /**
     * Held per step instance and cleared on the first entry, so a failed recheck leads to the info
     * dialog.
     */
    boolean firstAttempt;

    LocationPromptStep(EnableWifiLocationActivity activity) {
        this.activity = activity;
        this.firstAttempt = true;
    }

    @Override
    public final void onEnter() {
        if (firstAttempt) {
            firstAttempt = false;
            this.activity.messageView.clear();
            // show location message
            this.activity.currentInfo = CommonApplication.getMessages().getMessage(StringIds.LOCATION_ENABLE);
            this.activity.messageView.show(this.activity.currentInfo, SpeakerProvider.getSpeaker());
            // given 5 seconds to activate the location
            CommonActivity.runDelayed(new OpenLocationSettingsTask(this), 5000);
        } else {
            // show info message
            Intent intent = new Intent(this.activity, InfoDialogActivity.class);
            intent.putExtra("MessageString", StringIds.LOCATION_NOT_ENABLED);
            this.activity.startActivity(intent);
            this.activity.finish();
        }
    }

    @Override
    public final void onExit() {
    }

    @Override
    public final void onEvent(int state) {
    }
}
