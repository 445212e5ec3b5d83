package com.tallavia.iris.activity;

import com.tallavia.prodigi.common.ui.BannerButton;

/**
 * Disables the capture and zoom buttons on the distance screen.
 * 
 */
final class DistanceCaptureHintRunnable implements Runnable {
    final DistanceActivity activity;

    /**
     * Creates a capture hint.
     * 
     * @param activity the distance activity
     */
    DistanceCaptureHintRunnable(final DistanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.buttonBar.disable(BannerButton.CAPTURE, BannerButton.DOWN, BannerButton.UP);
    }
}
