package com.tallavia.iris.activity;

import com.tallavia.prodigi.common.state.State;
import com.tallavia.prodigi.common.ui.BannerButton;

/**
 * Handles state change listener events on the distance camera screen.
 * 
 */
final class DistanceStateListener implements State {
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
        this.activity.brightnessController.pause();

        this.activity.buttonBar.disable(BannerButton.SETTINGS);
        this.activity.buttonBar.disable(BannerButton.BACK);
    }

    @Override
    public final void onExit() {
        this.activity.brightnessController.wake();
        this.activity.downloadArrowView.hideArrow();

        this.activity.buttonBar.enable(BannerButton.SETTINGS);
        this.activity.buttonBar.enable(BannerButton.BACK);
    }
}
