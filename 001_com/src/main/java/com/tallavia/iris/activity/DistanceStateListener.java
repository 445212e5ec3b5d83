package com.tallavia.iris.activity;

import com.tallavia.prodigi.common.control.StateListener;
import com.tallavia.prodigi.common.ui.ButtonType;

/**
 * Handles state change listener events on the distance camera screen.
 * 
 */
final class DistanceStateListener implements StateListener {
    final DistanceActivity activity;

    /**
     * Creates a state change listener.
     * 
     * @param activity the distance activity
     */
    DistanceStateListener(final DistanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onEvent(final int state) {

    }

    @Override
    public final void onEnter() {
        final String tag = DistanceActivity.TAG;

        this.activity.brightnessController.pause();

        this.activity.buttonBar.disable(ButtonType.SETTINGS);
        this.activity.buttonBar.disable(ButtonType.BACK);
    }

    @Override
    public final void onExit() {
        this.activity.brightnessController.wake();
        this.activity.downloadArrowView.reset();

        this.activity.buttonBar.enable(ButtonType.SETTINGS);
        this.activity.buttonBar.enable(ButtonType.BACK);
    }
}
