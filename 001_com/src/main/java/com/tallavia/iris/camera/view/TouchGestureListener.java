package com.tallavia.iris.camera.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * The touches on the magnifier's view: the screen's keys and actions wait while a finger is down.
 */
public class TouchGestureListener implements View.OnTouchListener {

	public MagnifierView view;

	private boolean touching = false;

	/**
	 * @return true while no finger is down on the view
	 */
	public boolean isReady() {
		return !touching;
	}

	@Override
	public boolean onTouch(final View v, final MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			touching = true;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			touching = false;
			break;
		default:
			break;
		}
		return true;
	}
}
