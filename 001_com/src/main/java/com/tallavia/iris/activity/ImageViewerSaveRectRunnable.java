package com.tallavia.iris.activity;

import com.tallavia.iris.settings.AppInfo;

/**
 * Saves the last selected rectangle of the current document.
 * 
 */
final class ImageViewerSaveRectRunnable implements Runnable {
    final ImageViewerActivity activity;

    /**
     * Creates a runnable that saves the rect when called.
     * 
     * @param activity the image viewer activity
     */
    private ImageViewerSaveRectRunnable(final ImageViewerActivity activity) {
        this.activity = activity;
    }

    ImageViewerSaveRectRunnable(final ImageViewerActivity activity, final byte unused) {
        this(activity);
    }

    @Override
    public final void run() {
        this.activity.pageSerializer.serializeLastRect(this.activity.zoomView.highlightRect,
                this.activity.imageLoader.getCurrentImagePath(), AppInfo.getOwnVersion());
    }
}
