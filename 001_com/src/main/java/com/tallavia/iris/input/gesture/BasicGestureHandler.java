/*
 * Forwards touch events to ViewerCallbacks in two ways. onTouchEvent first reports press and
 * release from the event's action. It then feeds the event to a GestureDetector, whose anonymous
 * listener reports taps, double taps, long presses and swipes.
 */
package com.tallavia.iris.input.gesture;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.tallavia.prodigi.common.ui.gesture.GestureHandler;

/**
 * The gestures of a viewing screen: taps, long press and swipes, told to its
 * ViewerCallbacks.
 */
public class BasicGestureHandler extends GestureHandler {

	private final ViewerCallbacks callbacks;
	private final GestureDetector detector;

	public BasicGestureHandler(final Context context, final ViewerCallbacks callbacks) {
		this.callbacks = callbacks;
		this.detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(final MotionEvent e) {
				// A confirmed single tap is reported twice, first as onTapEvent and then as
				// onSingleTap, so a screen can implement either one.
				callbacks.onTapEvent(e);
				callbacks.onSingleTap(e);
				return true;
			}

			@Override
			public boolean onDoubleTap(final MotionEvent e) {
				callbacks.onDoubleTap(e);
				return true;
			}

			@Override
			public void onLongPress(final MotionEvent e) {
				callbacks.onToggleGesture();
			}

			@Override
			public boolean onFling(final MotionEvent down, final MotionEvent up, final float velocityX,
					final float velocityY) {
				// When both speeds are equal, the else branch runs and the fling cycles the mode
				// instead of zooming.
				if (Math.abs(velocityY) > Math.abs(velocityX)) {
					callbacks.onZoomChanged(velocityY < 0);
				} else {
					// A negative x velocity, meaning a swipe toward the left, is passed as
					// forward.
					callbacks.onModeCycle(velocityX < 0);
				}
				return true;
			}
		});
	}

	@Override
	protected void onTouchEvent(final MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			callbacks.onTouchStateChanged(true);
			break;
		case MotionEvent.ACTION_UP:
		// A cancelled gesture is reported as a release, just like a lift.
		case MotionEvent.ACTION_CANCEL:
			callbacks.onTouchStateChanged(false);
			break;
		default:
			break;
		}
		// The detector sees each event only after the touch state has been reported.
		detector.onTouchEvent(event);
	}
}
