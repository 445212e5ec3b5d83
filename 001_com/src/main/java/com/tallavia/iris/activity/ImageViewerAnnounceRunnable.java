package com.tallavia.iris.activity;

import com.tallavia.iris.controller.AppInitializer;
import com.tallavia.prodigi.common.message.OcrMessage;

/**
 * Announces the top text of the viewer screen when the zoom view is in word mode.
 * 
 */
final class ImageViewerAnnounceRunnable implements Runnable {
    final ImageViewerActivity activity;

    /**
     * Creates an announce runnable that speaks the top text of the viewer.
     * 
     * @param activity the image viewer activity
     */
    ImageViewerAnnounceRunnable(final ImageViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (this.activity.zoomView.isWordMode()) {
            final OcrMessage topText = this.activity.getViewMessage();
            AppInitializer.getInstance().announce(topText);
        }
    }
}
