package com.tallavia.iris.distance;

import android.annotation.SuppressLint;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import com.tallavia.iris.preferences.AppSettings;

/**
 * This OnTouch event listener takes care of the zoom on the canvas
 * where the livestream is rendering. The user can press and pinch the canvas
 * to zoom in or out. A zoom will be applied once the threshold is reached.
 */
public final class PinchZoomTouchListener implements View.OnTouchListener {

    private Point firstPoint = null;
    private Point secondPoint = null;
    private float spacing;
    private final ZoomListener listener;

    public PinchZoomTouchListener(ZoomListener listener) {
        this.listener = listener;
    }


    @Override
    @SuppressLint("ClickableViewAccessibility")
    public final boolean onTouch(View view, MotionEvent motionEvent) {

        switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Works for the first finger down event.
                firstPoint = new Point((int) motionEvent.getX(), (int) motionEvent.getY());
                if (hasTwoPointers(motionEvent)) {
                    spacing = spanSquared(motionEvent);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (hasTwoPointers(motionEvent)) {
                    float distance = spanSquared(motionEvent);
                    float ratio = distance - spacing;

                    if (250000.0F < ratio) {
                        this.toString();
                        resetGesture();
                        listener.onZoomIn();
                    } else if (ratio < -250000.0F) {
                        this.toString();
                        resetGesture();
                        listener.onZoomOut();
                    }
                    return true;
                }
                return false;

            case MotionEvent.ACTION_POINTER_DOWN:
                if (!AppSettings.getInstance().pinchZoom.isEnabled()) {
                    return false;
                }
                // This is when secondary fingers touch down
                if (motionEvent.getPointerCount() == 2) {
                    secondPoint = new Point((int) motionEvent.getX(), (int) motionEvent.getY());
                    if (hasTwoPointers(motionEvent)) {
                        spacing = spanSquared(motionEvent);
                    }
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
                firstPoint = null;
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                // When a secondary finger lets go, we must reset the second point
                secondPoint = null;
                return true;
            default:
                return false;
        }
    }

    private boolean hasTwoPointers(MotionEvent motionEvent) {
        boolean hasTwoPointers =
                firstPoint != null && secondPoint != null && motionEvent.getPointerCount() == 2;
        return hasTwoPointers;
    }

    private void resetGesture() {
        firstPoint = null;
        secondPoint = null;
        spacing = 0;
    }

    /**
     * Calculate spanned square for pinch gesture.
     * @param event to calculate
     * @return space
     */
    private static float spanSquared(final MotionEvent event) {
        float firstX = event.getX(0);
        float firstY = event.getY(0);
        float secondX = event.getX(1);
        float secondY = event.getY(1);
        return (firstX - secondX) * (firstX - secondX) + (firstY - secondY) * (firstY - secondY);
    }
}
