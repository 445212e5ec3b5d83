package com.tallavia.prodigi.common.ui.touch;

import android.view.MotionEvent;

/**
 * Follows one touch from the first finger down to the last finger up: a gesture is valid while a
 * single finger made it.
 */
public final class TouchTracker {

	private boolean multiTouch;

	public void track(final MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			multiTouch = false;
		} else if (event.getPointerCount() > 1) {
			multiTouch = true;
		}
	}

	public boolean isValidGesture() {
		return !multiTouch;
	}
}
