/*
 * Drag-mode handler: scrolls pan the image by the given fraction of the view. A selected action
 * moves the caption highlight when the caption is shown and no refresh task is pending; otherwise
 * it clamps the pan, redraws and returns to idle. With no caption popup, actions are ignored.
 */
package com.tallavia.iris.view;

import android.view.MotionEvent;

final class PanGestureHandler extends TouchPositionHandler {

    final ImagePanZoomView imageView2;

    PanGestureHandler(final ImagePanZoomView view) {
        super(view);
        this.imageView2 = view;
    }

    /**
     * Pan the image by the moved delta.
     */
    @Override
    public final void onScroll(final MotionEvent event, final float deltaXPercentage, final float deltaYPercentage) {
        this.imageView2.moveBy(deltaXPercentage, deltaYPercentage);
    }

    @Override
    public final void onActionSelected(final int actionIndex) {
        if (this.imageView2.captionPopup != null) {
            if (this.imageView2.captionShown && (this.imageView2.loadTask == null)) {
                switch (actionIndex) {
                case ViewMode.MODE_FIRST:
                    this.imageView2.updateHighlight(true, true);
                    break;
                case ViewMode.MODE_SECOND:
                    this.imageView2.updateHighlight(false, true);
                    break;

                default:
                    break;
                }
            } else {
                this.imageView2.clampPan();
                this.imageView2.postInvalidate();

                // The current handler is saved as previousTouchState before switching to idle, as
                // ImageTouchListener does.
                this.imageView2.previousTouchState = this.imageView2.touchState;
                this.imageView2.setViewMode(ZoomMode.IDLE);
            }
        }
    }
}
