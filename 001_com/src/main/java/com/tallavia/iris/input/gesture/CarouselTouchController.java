package com.tallavia.iris.input.gesture;

import android.content.Context;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.tallavia.prodigi.common.ui.DisplayInfoProvider;

/**
 * Turns the carousel's touches into taps and long presses, and settles the carousel on the
 * nearest page after a swipe. The screen keeps the press state in the fields below.
 */
public final class CarouselTouchController extends GestureDetector.SimpleOnGestureListener {

	public final CarouselCallbacks callbacks;
	public final Handler handler = new Handler();
	public final int pageWidth = DisplayInfoProvider.get().getItemBounds().width();

	/** Where the press went down, -1 while no press is followed. */
	public float downX = -1.0F;
	public boolean longPressed;
	public long lastUpTime;
	/** Set from the release until the settle has run. */
	public boolean settling;
	public int startScroll;
	public int flingStart;

	public final Scroller scroller = new Scroller();

	/**
	 * Brings the carousel to the page nearest to its scroll.
	 */
	public final Runnable settleRunnable = new Runnable() {
		@Override
		public void run() {
			settling = false;
			final int page = Math.max(0, Math.round((float) getScrollPosition() / pageWidth));
			callbacks.smoothScrollToX(page * pageWidth, 0);
			if (page != Math.round((float) startScroll / pageWidth)) {
				callbacks.onPositionChanged(page);
			} else {
				callbacks.onScrollSettled();
			}
		}
	};

	private final GestureDetector detector;

	public <T extends Context & CarouselCallbacks> CarouselTouchController(final T screen) {
		this.callbacks = screen;
		this.detector = new GestureDetector(screen, this);
	}

	public void onTouchEvent(final MotionEvent event) {
		detector.onTouchEvent(event);
	}

	public int getScrollPosition() {
		return callbacks.getScrollPosition();
	}

	/**
	 * Drops a settle that is waiting to run.
	 */
	public void stopTracking() {
		handler.removeCallbacks(settleRunnable);
	}

	@Override
	public boolean onSingleTapUp(final MotionEvent event) {
		if (!longPressed) {
			callbacks.onTapEvent(event);
		}
		return true;
	}

	@Override
	public void onLongPress(final MotionEvent event) {
		callbacks.onLongPress(event);
	}

	/**
	 * The carousel's scrolling animation.
	 */
	public final class Scroller {
		/**
		 * Stops the carousel where it is.
		 */
		public void stop() {
			callbacks.scrollToX(getScrollPosition(), 0);
		}
	}
}
