package com.tallavia.iris.activity;

import com.tallavia.prodigi.common.ui.GestureListener;

/**
 * Receives gesture commands from the user for processing.
 */
final class ImageViewerGestureListener implements GestureListener {
    final ImageViewerActivity activity;

    /**
     * Creates an image viewer gesture listener for processing gestures on the viewer
     * screen.
     * 
     * @param activity the image viewer activity
     */
    ImageViewerGestureListener(final ImageViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSwipeUp(final int multiplier) {
        this.activity.onHoldStart(multiplier);
    }

    @Override
    public final void onSwipeDown(final int multiplier) {
        this.activity.onHoldEnd(multiplier);
    }

    @Override
    public final void onSwipeLeft() {
        // no function
    }

    @Override
    public final void onSwipeRight() {
        // no function
    }
}
