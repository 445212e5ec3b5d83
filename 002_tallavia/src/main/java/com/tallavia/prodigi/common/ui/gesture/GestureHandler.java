package com.tallavia.prodigi.common.ui.gesture;

import android.view.MotionEvent;

/**
 * Turns the touches of a screen into its gestures; an activity makes its own in
 * createGestureHandler and hands it each touch.
 */
public abstract class GestureHandler {

	/**
	 * @return true if the touch was part of a gesture
	 */
	public abstract boolean handle(MotionEvent event);
}
