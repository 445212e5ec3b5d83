package com.tallavia.iris.activity;

import com.tallavia.prodigi.common.ui.BannerButton;

/**
 * Disables the save button on the viewer screen once the image has been saved.
 * 
 */
final class ImageViewerSaveButtonRunnable implements Runnable {
    final ImageViewerActivity activity;

    /**
     * Creates a runnable for updating the save button.
     * 
     * @param activity the image viewer activity
     */
    ImageViewerSaveButtonRunnable(final ImageViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (this.activity.imageSaved)
            this.activity.buttonBar.disable(BannerButton.SAVE);
    }
}
