package com.tallavia.iris.activity;

import com.tallavia.iris.application.IrisApplication;
import com.tallavia.prodigi.common.application.CommonActivity;
import com.tallavia.prodigi.common.control.Sound;
import com.tallavia.prodigi.common.speech.SpeechManager;
import com.tallavia.prodigi.common.speech.SpeechPriority;
import com.tallavia.prodigi.common.speech.SpokenText;
import com.tallavia.prodigi.common.ui.message.MessageDuration;
import com.tallavia.prodigi.common.ui.message.MessageTask;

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
        this.listener.activity.soundPlayer.play(Sound.BEEP);

        final SpokenText text = IrisApplication.getTextProvider().getText(R.string.distance_not_found);
        CommonActivity.runOnMainThread(new MessageTask(this.listener.activity.messageView, text,
                MessageDuration.PERMANENT));
        SpeechManager.getInstance().speak(text.text, true, SpeechPriority.HIGH);
    }
}
