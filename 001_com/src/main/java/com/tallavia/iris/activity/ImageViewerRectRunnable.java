package com.tallavia.iris.activity;

import android.graphics.Rect;

/**
 * Handles loading the image rectangle for the initial loading of a viewer image.
 * 
 */
final class ImageViewerRectRunnable implements Runnable {
    final ImageViewerActivity activity;
    final Rect rect;

    /**
     * Creates an image rectangle runnable.
     * 
     * @param activity the image viewer activity
     * @param rect the rectangle to start reading from, or null
     */
    ImageViewerRectRunnable(final ImageViewerActivity activity, final Rect rect) {
        this.activity = activity;
        this.rect = rect;
    }

    @Override
    public final void run() {
        this.activity.reader.restart();
        this.activity.reloadWordSelections(false);

        if (this.rect != null) {
            this.activity.setStartReadingRect(this.rect);
            this.activity.zoomView.highlightWordsIn(this.activity.startReadingRect);
            this.activity.zoomView.scrollToRect(this.activity.startReadingRect);
        }

        this.activity.reader.selectReader(this.activity.startReadingRect);
        if (!this.activity.zoomView.zoomHolder.isAtDefault()) {
            this.activity.zoomView.resetZoom(false);
            this.activity.zoomView.hideTooltip();
        }
    }
}
