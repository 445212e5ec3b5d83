package com.tallavia.iris.input.gesture;

import android.view.MotionEvent;

/**
 * The gestures that BasicGestureHandler finds on a viewing screen; a screen implements the ones
 * it uses.
 */
public interface ViewerCallbacks {
	/**
	 * A single tap, once it is sure that no double tap follows.
	 */
	default void onTapEvent(MotionEvent event) {
	}

	/**
	 * A vertical swipe: up is true for a swipe toward the top.
	 */
	default void onZoomChanged(boolean up) {
	}

	/**
	 * A drag along the screen: its position, its x and the width it moves in. Not found by
	 * BasicGestureHandler.
	 */
	default void onScaleChanged(int position, float positionX, float width) {
	}

	/**
	 * The screen is touched (true) or let go (false).
	 */
	default void onTouchStateChanged(boolean touching) {
	}
}
