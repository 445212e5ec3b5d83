/*
 * Prompt step entered when Wi-Fi is not connected. On the first entry it shows and speaks the
 * select-network message and, 5 seconds later, opens the Wi-Fi picker with request code 1; that
 * result returns the machine to the Wi-Fi check. A second entry means the recheck failed, so it
 * shows the not-connected info dialog and finishes.
 */
package com.tallavia.prodigi.common.wifiLocation;

import android.content.Intent;

import com.tallavia.prodigi.common.StringIds;
import com.tallavia.prodigi.common.application.CommonActivity;
import com.tallavia.prodigi.common.application.CommonApplication;
import com.tallavia.prodigi.common.menu.template.InfoDialogActivity;
import com.tallavia.prodigi.common.speech.SpeakerProvider;
import com.tallavia.prodigi.common.state.State;

final class WifiPromptStep implements State {
    final EnableWifiLocationActivity activity;
    boolean firstAttempt;

    WifiPromptStep(EnableWifiLocationActivity activity) {
        this.activity = activity;
        this.firstAttempt = true;
    }

    @Override
    public final void onEnter() {
        if (firstAttempt) {
            firstAttempt = false;
            this.activity.messageView.clear();

            this.activity.currentInfo = CommonApplication.getMessages().getMessage(StringIds.WIFI_SELECT_NETWORK);
            this.activity.messageView.show(this.activity.currentInfo, SpeakerProvider.getSpeaker());
            // given 5 seconds to activate the Wi-Fi
            CommonActivity.runDelayed(new OpenWifiPickerStepTask(this), 5000);
        } else {
            // Finishing without setResult leaves the caller with the default canceled result.
            Intent intent = new Intent(this.activity, InfoDialogActivity.class);
            intent.putExtra("MessageString", StringIds.WIFI_NOT_CONNECTED);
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
