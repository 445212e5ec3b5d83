/*
 * Pans the image by each scroll delta, except while the caption popup is shown and no bitmap
 * refresh task is pending, when scrolls are ignored.
 */
package com.tallavia.iris.view;

import android.view.MotionEvent;

final class EdgePanHandler extends TouchPositionHandler {

    final ImagePanZoomView imageView3;

    EdgePanHandler(final ImagePanZoomView view) {
        super(view);
        this.imageView3 = view;
    }

    @Override
    public final void onScroll(final MotionEvent event, final float deltaXPercentage, final float deltaYPercentage) {
        final boolean captionMode = (this.imageView3.captionPopup != null) && this.imageView3.captionShown && (this.imageView3.loadTask == null);

        if (!captionMode) {
            this.imageView3.moveBy(deltaXPercentage, deltaYPercentage);
        }
    }
}
