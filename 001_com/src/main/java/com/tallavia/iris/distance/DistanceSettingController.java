/*
 * Turns the first entry of the app's processing list on or off, rebinds the OSD message sink to
 * the list, and presses back on the activity after ten seconds without a change. Each toggle goes
 * through restartTimeout, which keeps one BackPressTask on a single Timer and cancels the previous
 * one, so only the latest task can fire.
 */
package com.tallavia.iris.distance;

import com.tallavia.iris.activity.DistanceActivity;
import com.tallavia.iris.preferences.AppSettings;
import com.tallavia.prodigi.common.ui.message.MessageDuration;
import com.tallavia.prodigi.common.ui.message.MessageStyle;
import com.tallavia.prodigi.common.ui.message.OsdMessageSink;

import java.util.Timer;
import java.util.TimerTask;

@SuppressWarnings("ALL")
public final class DistanceSettingController {

    // Inactivity delay before leaving the activity, in milliseconds
    private static final int DELAY = 10000;
    
    public final OsdMessageSink settingToggle;
    public final Timer timer;
    
    public TimerTask timeoutTask;
    final DistanceActivity activity;

    public DistanceSettingController(DistanceActivity activity, OsdMessageSink osdSink)
    {
        this.activity = activity;
        settingToggle = osdSink;
        timer = new Timer();
    }

    public final boolean enableSetting()
    {
        final boolean enabled = AppSettings.getInstance().getProcessingList().applyChange(0, false, false);
        applySetting(enabled);
        return enabled;
    }

    public final boolean disableSetting()
    {
        final boolean disabled = AppSettings.getInstance().getProcessingList().applyChange(0, true, false);
        applySetting(disabled);
        return disabled;
    }

    /**
     * Shows the new state of the live view's processing and counts the change as activity by restarting
     * the timeout.
     */
    private void applySetting(boolean enabled) {
        AppSettings.getInstance().getProcessingList().bindControls(settingToggle);
        restartTimeout();
    }

    public final void restartTimeout() {
        if (timeoutTask != null) {
            timeoutTask.cancel();
            // purge removes the cancelled task from the timer's queue, so cancelled tasks do not
            // pile up across restarts.
            timer.purge();
        }

        timeoutTask = new BackPressTask(this);
        // Fires once after DELAY (10000 ms) unless restartTimeout is called again before then.
        timer.schedule(timeoutTask, DELAY);
    }
}
