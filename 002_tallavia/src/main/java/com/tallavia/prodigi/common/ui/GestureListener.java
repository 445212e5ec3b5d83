package com.tallavia.prodigi.common.ui;

/**
 * Told of the gestures made on a button banner's slider: a hold or a swipe toward its start (up)
 * or its end (down), with the count of repeats of the same gesture (0 for the first). A screen
 * implements the ones it uses.
 */
public interface GestureListener {
	default void onGestureStart() {
	}

	default void onGestureEnd() {
	}

	default void onHoldStart(int count) {
	}

	default void onHoldEnd(int count) {
	}

	default void onSwipeUp(int count) {
	}

	default void onSwipeDown(int count) {
	}

	default void onSwipeLeft() {
	}

	default void onSwipeRight() {
	}
}
