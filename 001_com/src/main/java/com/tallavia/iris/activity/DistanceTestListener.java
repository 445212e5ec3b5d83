/*
 * Lets the up and down buttons step a setting through a DistanceSettingController that exists only
 * between onEnter and onExit. Events 100 and 102 step once each. Events 101 and 103 keep stepping
 * until a step returns false, and further repeats are then ignored until 104.
 * DistanceTestStartRunnable starts the controller's timeout and bindings 750 ms after entering.
 */
package com.tallavia.iris.activity;

import android.os.Handler;

import com.tallavia.iris.distance.DistanceSettingController;
import com.tallavia.prodigi.common.state.State;
import com.tallavia.prodigi.common.ui.BannerButton;

/**
 * State listener that steps a distance setting up or down on button events.
 * 
 */
final class DistanceTestListener implements State {
    final DistanceActivity activity;

    /**
     * True once a repeated step has failed; blocks further 101 and 103 steps until event 104.
     */
    private boolean paused;
    /**
     * Package-visible so DistanceTestStartRunnable can check it; it is null outside this state.
     */
    DistanceSettingController tester;

    /**
     * Creates a state listener for communicating with the state machine.
     * 
     * @param activity the distance activity
     */
    DistanceTestListener(final DistanceActivity activity) {
        this.activity = activity;

        this.paused = false;
    }

    @Override
    public final void onEvent(final int state) {
        switch (state) {
        case 100:
            this.tester.enableSetting();
            break;
        case 101:
            // Example: enableSetting returns true, true, false for three 101 events. The third
            // sets paused, so a fourth 101 does nothing until 104.
            if (!this.paused)
                this.paused = !this.tester.enableSetting();
            break;
        case 102:
            this.tester.disableSetting();
            break;
        case 103:
            if (!this.paused)
                this.paused = !this.tester.disableSetting();
            break;
        case 104:
            this.paused = false;
            break;
        }
    }

    @Override
    public final void onEnter() {
        this.tester = new DistanceSettingController(this.activity, this.activity.messageView);

        this.activity.buttonBar.enable(BannerButton.UP, BannerButton.DOWN);
        // The delayed runnable checks tester for null, so leaving the state within 750 ms skips
        // the start.
        new Handler().postDelayed(new DistanceTestStartRunnable(this), 750);
    }

    @Override
    public final void onExit() {
        final DistanceSettingController controller = this.tester;
        // Cancels and purges the timer and clears the toggle bindings before the controller is
        // dropped.
        controller.timer.cancel();
        controller.timer.purge();
        controller.settingToggle.clear();
        this.tester = null;

        this.activity.buttonBar.disable(BannerButton.UP, BannerButton.DOWN);
    }
}
