package com.tallavia.prodigi.common.ui.gesture;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Turns the touches of a screen into gestures: subclasses take the callbacks of
 * GestureDetector.SimpleOnGestureListener. A touch that a control of the screen took is dropped
 * with reset until the next finger goes down.
 */
public abstract class GestureHandler extends GestureDetector.SimpleOnGestureListener {

	private final GestureDetector detector;
	private boolean gestureAllowed = true;

	protected GestureHandler(final Context context) {
		this.detector = new GestureDetector(context, this);
	}

	/**
	 * @return true if the touch made a gesture
	 */
	public boolean onTouchEvent(final MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			gestureAllowed = true;
		}
		return gestureAllowed && detector.onTouchEvent(event);
	}

	public boolean isGestureAllowed() {
		return gestureAllowed;
	}

	public void reset() {
		gestureAllowed = false;
	}
}
