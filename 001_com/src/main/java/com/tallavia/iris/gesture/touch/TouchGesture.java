package com.tallavia.iris.gesture.touch;

/**
 * The gestures that TouchGestureHandler reports: a horizontal swipe to the next or the previous
 * page.
 */
public final class TouchGesture {
	public static final int NEXT_PAGE = 1;
	public static final int PREVIOUS_PAGE = 2;

	private TouchGesture() {
	}
}
