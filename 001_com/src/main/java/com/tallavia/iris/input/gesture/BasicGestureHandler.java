package com.tallavia.iris.input.gesture;

import android.content.Context;
import android.view.MotionEvent;

import com.tallavia.prodigi.common.ui.gesture.GestureHandler;

/**
 * The gestures of the viewing screens: taps, long press and horizontal flings.
 */
public class BasicGestureHandler extends GestureHandler {

	private final ViewerCallbacks callbacks;

	public BasicGestureHandler(final Context context, final ViewerCallbacks callbacks) {
		super(context);
		this.callbacks = callbacks;
	}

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
	public void onLongPress(final MotionEvent e) {
		callbacks.onToggleGesture();
	}

	@Override
	public boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY) {
		if (Math.abs(velocityX) <= Math.abs(velocityY)) {
			return false;
		}
		callbacks.onModeCycle(velocityX < 0);
		return true;
	}
}
