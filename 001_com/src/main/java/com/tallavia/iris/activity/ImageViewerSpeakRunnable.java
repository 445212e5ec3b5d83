package com.tallavia.iris.activity;

import com.tallavia.prodigi.common.speech.SpeechManager;
import com.tallavia.prodigi.common.speech.SpeechPriority;

/**
 * Speaks the top status message.
 * 
 */
final class ImageViewerSpeakRunnable implements Runnable {
    final ImageViewerActivity activity;

    /**
     * Creates a runnable for speaking the top label of the viewer.
     * 
     * @param activity the image viewer activity
     */
    ImageViewerSpeakRunnable(final ImageViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        final String text = this.activity.getViewMessage().text;
        SpeechManager.getInstance().speak(text, true, SpeechPriority.HIGH);
    }
}
