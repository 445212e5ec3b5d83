package com.tallavia.iris.activity;

import com.tallavia.iris.application.IrisApplication;
import com.tallavia.prodigi.common.application.CommonActivity;
import com.tallavia.prodigi.common.sound.BeepType;
import com.tallavia.prodigi.common.speech.SpeechManager;
import com.tallavia.prodigi.common.speech.SpeechPriority;
import com.tallavia.prodigi.common.message.OcrMessage;
import com.tallavia.prodigi.common.ui.message.MessageDuration;
import com.tallavia.prodigi.common.ui.message.MessageStyle;

/**
 * Displays a message stating that the camera was not found on the distance screen.
 * 
 */
final class DistanceNotFoundRunnable implements Runnable {
    final DistanceSearchListener listener;

    /**
     * Creates a runnable used to display a "camera not found" message.
     * 
     * @param listener the distance search listener
     */
    DistanceNotFoundRunnable(final DistanceSearchListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        this.listener.activity.progressBar.hide();
        this.listener.activity.soundPlayer.play(BeepType.BEEP);

        final OcrMessage text = IrisApplication.getTextProvider().getMessage(R.string.distance_not_found);
        this.listener.activity.messageView.show(text, MessageDuration.PERMANENT, MessageStyle.CENTERED);
        SpeechManager.getInstance().speak(text.text, true, SpeechPriority.HIGH);
    }
}
