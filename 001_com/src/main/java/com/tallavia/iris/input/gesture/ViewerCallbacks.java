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

	/**
	 * A single tap, as onTapEvent, under the magnifier's name.
	 */
	default void onSingleTap(MotionEvent event) {
	}

	default void onDoubleTap(MotionEvent event) {
	}

	/**
	 * A long press.
	 */
	default void onToggleGesture() {
	}

	/**
	 * A horizontal swipe: forward for a swipe toward the left.
	 */
	default void onModeCycle(boolean forward) {
	}

	/**
	 * Continuous focus switched on or off. Not found by BasicGestureHandler.
	 */
	default void onAutofocusToggled(boolean isAutofocusOn) {
	}

	/**
	 * A pan of the view. Not found by BasicGestureHandler.
	 */
	default void onPan(int deltaX, float deltaY, float distanceToCamera) {
	}
}
