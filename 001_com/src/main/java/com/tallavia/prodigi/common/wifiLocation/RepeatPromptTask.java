/*
 * Action that speaks the last prompt of EnableWifiLocationActivity again through the shared
 * speaker.
 */
package com.tallavia.prodigi.common.wifiLocation;

import com.tallavia.prodigi.common.speech.SpeakerProvider;
import com.tallavia.prodigi.common.speech.SpeechMode;

final class RepeatPromptTask implements Runnable {
    final EnableWifiLocationActivity activity;

    RepeatPromptTask(EnableWifiLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // currentInfo is null until a prompt step shows a message, so nothing is spoken before
        // then.
        if (this.activity.currentInfo != null) {
            SpeakerProvider.getSpeaker().speak(this.activity.currentInfo.speechText, false, SpeechMode.DEFAULT);
        }
    }
}
