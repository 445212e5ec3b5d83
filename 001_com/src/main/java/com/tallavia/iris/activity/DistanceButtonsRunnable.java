package com.tallavia.iris.activity;

import com.tallavia.prodigi.common.ui.BannerButton;

/**
 * Enables the capture and zoom buttons on the distance screen.
 * 
 */
final class DistanceButtonsRunnable implements Runnable {
    final DistanceCommandListener listener;

    /**
     * Creates a runnable for enabling the buttons.
     * 
     * @param listener the distance state listener
     */
    DistanceButtonsRunnable(final DistanceCommandListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        this.listener.activity.buttonBar.enable(BannerButton.CAPTURE, BannerButton.DOWN, BannerButton.UP);
    }
}
