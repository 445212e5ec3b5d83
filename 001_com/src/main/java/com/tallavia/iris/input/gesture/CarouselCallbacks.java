package com.tallavia.iris.input.gesture;

import android.view.MotionEvent;

/**
 * The carousel screen, as its touch controller drives it.
 */
public interface CarouselCallbacks {

	void onTapEvent(MotionEvent event);

	void onLongPress(MotionEvent event);

	void scrollToCurrentPage();

	void scrollBackToCurrentPage();

	void scrollToX(int x, int y);

	void smoothScrollToX(int x, int y);

	/**
	 * @return the carousel's horizontal scroll, in pixels
	 */
	int getScrollPosition();

	/**
	 * The carousel came to rest on another item.
	 */
	void onPositionChanged(int position);

	/**
	 * The carousel came to rest on the item it started from.
	 */
	void onScrollSettled();
}
