package com.tallavia.iris.activity;

/**
 * Loads the image of the viewer screen with the given text.
 */
final class ImageViewerLoadRunnable implements Runnable {
    final ImageViewerActivity activity;
    final String text;

    /**
     * Creates a runnable that will load the image.
     * 
     * @param activity the image viewer activity
     * @param text the text passed to the loader
     */
    ImageViewerLoadRunnable(final ImageViewerActivity activity, final String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public final void run() {
        this.activity.displayImage(this.text);
    }
}
