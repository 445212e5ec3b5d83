package com.tallavia.iris.input.gesture;

import android.view.MotionEvent;

/**
 * The gestures that BasicGestureHandler finds on a viewer's screen.
 */
public interface ViewerCallbacks {
	void onSingleTap(MotionEvent event);

	void onDoubleTap(MotionEvent event);

	/** @param left true for a swipe towards the left */
	void onHorizontalSwipe(boolean left);

	/** @param up true for a swipe upwards */
	void onVerticalSwipe(boolean up);

	/** A move of the fingers by dx, dy pixels since the last one. */
	void onDrag(int pointersCount, float dx, float dy);
}
