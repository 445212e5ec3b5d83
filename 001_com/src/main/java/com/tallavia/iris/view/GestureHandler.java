/*
 * Base for the view's gesture handlers: every callback is a no-op, so subclasses override only the
 * scroll, move or action events they react to.
 */
package com.tallavia.iris.view;

import android.view.MotionEvent;

public abstract class GestureHandler {

    final ImagePanZoomView view;

    GestureHandler(final ImagePanZoomView view) {
        this.view = view;
    }

    public void onScroll(final MotionEvent event, final float deltaXPercentage, final float deltaYPercentage) {
        // Does nothing
    }

    public void onTouchMoved(final float eventX, final float eventY) {
        // Does nothing
    }

    public void onActionSelected(final int actionIndex) {
        // Does nothing
    }
}
