package com.tallavia.prodigi.common.wifiLocation;

import com.tallavia.prodigi.common.speech.SpeechManager;
import com.tallavia.prodigi.common.speech.SpeechPriority;

/**
 * Speaks the activity's current prompt again. It stays silent until a prompt has been shown.
 */
final class LocationCheckStep implements Runnable {
    final EnableWifiLocationActivity activity;

    LocationCheckStep(EnableWifiLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (this.activity.currentInfo != null) {
            SpeechManager.getInstance().speak(this.activity.currentInfo.speechText, false, SpeechPriority.DEFAULT);
        }
    }
}
