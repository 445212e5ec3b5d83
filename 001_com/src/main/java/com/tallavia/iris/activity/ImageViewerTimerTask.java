package com.tallavia.iris.activity;

import java.util.TimerTask;

/**
 * Hides the zoom view popup and stops the idle timer of the viewer screen.
 * 
 */
final class ImageViewerTimerTask extends TimerTask {
    final ImageViewerActivity activity;

    /**
     * Creates a timer task for managing viewer timeouts.
     * 
     * @param activity the image viewer activity
     */
    ImageViewerTimerTask(final ImageViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.zoomView.hidePopup();
        this.activity.stopIdleTimer();
    }
}
