package com.tallavia.iris.activity;

import com.tallavia.prodigi.common.ui.ButtonType;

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
        this.activity.buttonBar.disable(ButtonType.CAPTURE, ButtonType.DOWN, ButtonType.UP);
    }
}
