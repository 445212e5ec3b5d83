package com.tallavia.iris.input.gesture;

import android.view.MotionEvent;

/**
 * The gestures of a viewing screen, told by BasicGestureHandler.
 */
public interface ViewerCallbacks {

	void onSingleTap(MotionEvent e);

	void onDoubleTap(MotionEvent e);

	/** A long press. */
	void onToggleGesture();

	/** A horizontal fling: forward when it goes to the left. */
	void onModeCycle(boolean forward);

	void onAutofocusToggled(boolean isAutofocusOn);

	void onPan(int deltaX, float deltaY, float distanceToCamera);
}
