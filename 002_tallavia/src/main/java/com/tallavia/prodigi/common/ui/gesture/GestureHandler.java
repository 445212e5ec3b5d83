package com.tallavia.prodigi.common.ui.gesture;

import android.view.MotionEvent;

/**
 * Follows the touches of a screen: tells whether the current touch is a valid one-finger gesture,
 * and hands each event to the gestures of a subclass.
 */
public class GestureHandler {

	private boolean valid;

	/**
	 * Feeds one touch event of the screen.
	 */
	public final void track(final MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			valid = true;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_CANCEL:
			// A second finger or a cancelled touch makes no gesture.
			valid = false;
			break;
		default:
			break;
		}
		onTouchEvent(event);
	}

	/**
	 * @return true while the current touch is made with one finger and was not cancelled
	 */
	public final boolean isValidGesture() {
		return valid;
	}

	/**
	 * Drops the current touch: it makes no gesture (a control of the screen took it).
	 */
	public final void reset() {
		valid = false;
	}

	/**
	 * The gestures of a subclass; nothing in the base class.
	 */
	protected void onTouchEvent(final MotionEvent event) {
	}
}
