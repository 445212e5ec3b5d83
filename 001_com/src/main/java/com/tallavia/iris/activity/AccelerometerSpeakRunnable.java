package com.tallavia.iris.activity;

import com.tallavia.prodigi.common.speech.SpeechManager;
import com.tallavia.prodigi.common.speech.SpeechPriority;

/**
 * Speaks the instructions message for the accelerometer calibrator.
 * 
 */
final class AccelerometerSpeakRunnable implements Runnable {
    final AccelerometerCalibrationActivity activity;

    /**
     * Creates a runnable for speaking the instructions about calibrating.
     * 
     * @param activity the activity
     */
    AccelerometerSpeakRunnable(final AccelerometerCalibrationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (this.activity.instructionText != null)
            SpeechManager.getInstance().speak(this.activity.instructionText.text, false,
                    SpeechPriority.HIGH);
    }
}
