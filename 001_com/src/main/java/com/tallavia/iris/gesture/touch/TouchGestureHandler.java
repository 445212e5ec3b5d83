/*
 * Turns the raw touch events passed to onTouchEvent into calls on a TouchGestureListener through
 * one platform GestureDetector built in the constructor. Confirmed single taps, double taps, long
 * presses and flings each map to one listener method, and flings are split by which velocity axis
 * is larger.
 */
package com.tallavia.iris.gesture.touch;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.tallavia.prodigi.common.ui.gesture.GestureHandler;

/**
 * The gestures of the image viewer: taps, double taps, long presses and swipes, told to its
 * TouchGestureListener.
 */
public class TouchGestureHandler extends GestureHandler {

	private final GestureDetector detector;

	public TouchGestureHandler(final Context context, final TouchGestureListener listener) {
		this.detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(final MotionEvent e) {
				listener.onSingleTap(e);
				return true;
			}

			@Override
			public boolean onDoubleTap(final MotionEvent e) {
				listener.onDoubleTap();
				return true;
			}

			@Override
			public void onLongPress(final MotionEvent e) {
				listener.onScreenTouch(e);
			}

			@Override
			public boolean onFling(final MotionEvent down, final MotionEvent up, final float velocityX,
					final float velocityY) {
				// A fling without its down event is ignored and reported as not handled.
				if (down == null) {
					return false;
				}
				// When both speeds are equal, the else branch runs and the fling counts as a zoom.
				if (Math.abs(velocityX) > Math.abs(velocityY)) {
					// A swipe to the left brings the next page.
					listener.onTouchGesture(velocityX < 0 ? TouchGesture.NEXT_PAGE : TouchGesture.PREVIOUS_PAGE,
							down.getX(), down.getY());
				} else {
					// A negative y velocity is a swipe toward the top, passed as up.
					listener.onZoom(velocityY < 0);
				}
				return true;
			}
		});
	}

	@Override
	protected void onTouchEvent(final MotionEvent event) {
		detector.onTouchEvent(event);
	}
}
