package com.tallavia.iris.activity;

import com.tallavia.iris.distance.DistanceSettingController;
import com.tallavia.iris.distance.BackPressTask;
import com.tallavia.iris.preferences.AppSettings;
import com.tallavia.prodigi.common.speech.SpeechPriority;
import com.tallavia.prodigi.common.ui.message.MessageDuration;
import com.tallavia.prodigi.common.ui.message.MessageStyle;

/**
 * Starts the setting controller after a short delay.
 * 
 */
final class DistanceTestStartRunnable implements Runnable {
    final DistanceTestListener listener;

    /**
     * Creates a test-start runnable.
     * 
     * @param listener the distance test listener
     */
    DistanceTestStartRunnable(final DistanceTestListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        if (this.listener.tester != null) {
            final DistanceSettingController controller = this.listener.tester;
            controller.timeoutTask = new BackPressTask(controller);
            // the setting adjusted here: the live view's image processing
            AppSettings.getInstance().getProcessingList().bindControls(controller.settingToggle);
            controller.restartTimeout();
        }
    }
}
