/*
 * Action that speaks the activity's current message again, using the speechText of currentMessage
 * through the shared speaker.
 */
package com.tallavia.prodigi.common.wifiLocation;

import com.tallavia.prodigi.common.speech.SpeakerProvider;
import com.tallavia.prodigi.common.speech.SpeechMode;

final class RepeatMessageTask implements Runnable {
    final AbstractDownloadActivity activity;

    RepeatMessageTask(AbstractDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Stays silent until a message has been shown.
        if (this.activity.currentMessage != null) {
            SpeakerProvider.getSpeaker().speak(this.activity.currentMessage.speechText, false, SpeechMode.DEFAULT);
        }
    }
}
