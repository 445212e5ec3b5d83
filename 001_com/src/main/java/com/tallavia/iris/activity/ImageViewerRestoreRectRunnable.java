package com.tallavia.iris.activity;

import android.graphics.Rect;

import com.tallavia.iris.view.ImagePanZoomView;

/**
 * Restores the most recently saved rectangle of the current document.
 * 
 */
final class ImageViewerRestoreRectRunnable implements Runnable {
    final ImageViewerActivity activity;

    /**
     * Creates a runnable that will restore a rect when called.
     * 
     * @param activity the image viewer activity
     */
    private ImageViewerRestoreRectRunnable(final ImageViewerActivity activity) {
        this.activity = activity;
    }

    ImageViewerRestoreRectRunnable(final ImageViewerActivity activity, final byte unused) {
        this(activity);
    }

    @Override
    public final void run() {
        final ImagePanZoomView panZoom = this.activity.zoomView;
        final Rect rect = this.activity.pageSerializer.unserializeLastRect(this.activity.imageLoader
                .getCurrentImagePath());
        if (rect != null)
            panZoom.highlightRect.set(rect);
        else
            panZoom.setCursorToEdge();
    }
}
