package com.tallavia.prodigi.common.ui.navigation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Reads the navigation gestures from a screen's touches: a swipe of two fingers up or down
 * changes the volume, a tap of two fingers folds or unfolds the banner, a tap of three goes home
 * and a tap of one folds the banner. Touches while a banner click is pending are no gesture.
 */
public final class NavigationController {

	public final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * Set by a banner click and cleared 500 ms after the last one.
	 */
	public boolean clickPending = false;

	private final NavigationListener listener;
	private final int swipeDistance;

	private float downY;
	private float lastY;
	private int maxPointers = 0;
	private boolean tracking = false;

	public NavigationController(final Context context, final NavigationListener listener) {
		this.listener = listener;
		this.swipeDistance = ViewConfiguration.get(context).getScaledTouchSlop() * 4;
	}

	/**
	 * @return false while a touch of more than one finger is under way
	 */
	public boolean isReady() {
		return !(tracking && maxPointers > 1);
	}

	public void handleTouch(final MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			tracking = true;
			maxPointers = 1;
			downY = lastY = event.getY(0);
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			maxPointers = Math.max(maxPointers, event.getPointerCount());
			break;
		case MotionEvent.ACTION_MOVE:
			lastY = event.getY(0);
			break;
		case MotionEvent.ACTION_UP:
			if (tracking) {
				tracking = false;
				onGesture(maxPointers, lastY - downY);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			tracking = false;
			break;
		default:
			break;
		}
	}

	private void onGesture(final int pointers, final float distance) {
		if (clickPending) {
			return;
		}
		final boolean swipe = Math.abs(distance) >= swipeDistance;
		if (pointers == 2 && swipe) {
			if (distance < 0) {
				listener.onVolumeUpReleased();
			} else {
				listener.onReset();
			}
		} else if (pointers == 2) {
			listener.toggleBanner();
		} else if (pointers >= 3 && !swipe) {
			listener.onHomeRequested();
		} else if (pointers == 1 && !swipe) {
			listener.collapseBanner();
		}
	}
}
