package com.tallavia.iris.activity;

import com.tallavia.prodigi.common.ui.BannerButton;

/**
 * Enables the read button on the viewer screen.
 * 
 */
final class ImageViewerReadArrayRunnable implements Runnable {
    final ImageViewerActivity activity;

    /**
     * Creates a runnable for enabling the read button.
     * 
     * @param activity the image viewer activity
     */
    ImageViewerReadArrayRunnable(final ImageViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.buttonBar.enable(BannerButton.READ);
    }
}
