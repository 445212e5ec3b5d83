package com.tallavia.prodigi.common.ui.touch;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import java.util.ArrayDeque;

/**
 * The state of a screen's multi-touch filter: the events held back while a touch of several
 * fingers stays within the touch slop, and where that touch began.
 */
public final class MultiTouchFilter {

	public final ArrayDeque<MotionEvent> pendingEvents = new ArrayDeque<MotionEvent>();

	public final TouchEventTarget target;

	public final int touchSlop;

	public float downX;
	public float downY;

	public MultiTouchFilter(final Context context, final TouchEventTarget target) {
		this.target = target;
		this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public boolean isBuffering() {
		return !pendingEvents.isEmpty();
	}
}
