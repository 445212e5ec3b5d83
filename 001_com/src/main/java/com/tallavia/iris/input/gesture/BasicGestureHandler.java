package com.tallavia.iris.input.gesture;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.tallavia.prodigi.common.ui.gesture.GestureHandler;

/**
 * Finds taps, double taps, swipes and drags in a viewer's touches and tells its callbacks.
 */
public class BasicGestureHandler extends GestureHandler {

	final ViewerCallbacks callbacks;
	private final GestureDetector detector;

	public BasicGestureHandler(final Context context, final ViewerCallbacks callbacks) {
		this.callbacks = callbacks;
		this.detector = new GestureDetector(context, new Listener());
	}

	@Override
	public boolean handle(final MotionEvent event) {
		return detector.onTouchEvent(event);
	}

	private final class Listener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onSingleTapConfirmed(final MotionEvent e) {
			callbacks.onSingleTap(e);
			return true;
		}

		@Override
		public boolean onDoubleTap(final MotionEvent e) {
			callbacks.onDoubleTap(e);
			return true;
		}

		@Override
		public boolean onScroll(final MotionEvent e1, final MotionEvent e2, final float distanceX,
				final float distanceY) {
			// distanceX and distanceY are from the new point back to the old one
			callbacks.onDrag(e2.getPointerCount(), -distanceX, -distanceY);
			return true;
		}

		@Override
		public boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX,
				final float velocityY) {
			if (Math.abs(velocityX) > Math.abs(velocityY)) {
				callbacks.onHorizontalSwipe(velocityX < 0);
			} else {
				callbacks.onVerticalSwipe(velocityY < 0);
			}
			return true;
		}
	}
}
