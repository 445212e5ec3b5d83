/*
 * Records each touch position in the view's lastX and lastY, which ImageTouchListener subtracts to
 * get scroll deltas; final, so subclasses keep this behaviour.
 */
package com.tallavia.iris.view;

class TouchPositionHandler extends GestureHandler {

    final ImagePanZoomView imageView;

    TouchPositionHandler(final ImagePanZoomView view) {
        super(view);
        this.imageView = view;
    }

    @Override
    public final void onTouchMoved(final float eventX, final float eventY) {
        // Update previous touch position
        this.imageView.lastX = eventX;
        this.imageView.lastY = eventY;
    }
}
