package com.tallavia.iris.activity;

import com.tallavia.prodigi.common.ui.BannerButton;

/**
 * Disables the read button on the viewer screen.
 * 
 */
final class ImageViewerReadRunnable implements Runnable {
    final ImageViewerActivity activity;

    /**
     * Creates a runnable for disabling the read button.
     * 
     * @param activity the image viewer activity
     */
    ImageViewerReadRunnable(final ImageViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.buttonBar.disable(BannerButton.READ);
    }
}
