package com.tallavia.iris.gesture.touch;

import android.view.MotionEvent;

/**
 * What the image viewer does with the gestures that TouchGestureHandler finds on the screen.
 */
public interface TouchGestureListener {
	/**
	 * A horizontal swipe (TouchGesture), with the point where it started.
	 */
	void onTouchGesture(int touchType, float startX, float startY);

	void onSingleTap(MotionEvent event);

	void onDoubleTap();

	/**
	 * A vertical swipe: up is true for a swipe toward the top.
	 */
	void onZoom(boolean up);

	/**
	 * A long press on the screen.
	 */
	void onScreenTouch(MotionEvent event);

	/**
	 * A step of the capture's setting; not found by TouchGestureHandler.
	 */
	default void onAdjustSetting(boolean up) {
	}

	/**
	 * Going home from the screen; not found by TouchGestureHandler.
	 */
	default void returnHomeAction() {
	}

	/**
	 * @return true while the screen is speaking what it reads
	 */
	default boolean isSpeaking() {
		return false;
	}
}
