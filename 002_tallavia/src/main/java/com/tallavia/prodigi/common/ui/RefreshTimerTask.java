/*
 * One shared Runnable: refresh posts it to the main thread, where run asks the current activity to
 * redraw its menu.
 */
package com.tallavia.prodigi.common.ui;

import com.tallavia.prodigi.common.application.CommonActivity;

/**
 * Redraws the current screen after a display setting changed.
 */
public final class RefreshTimerTask implements Runnable {

	private static final RefreshTimerTask instance = new RefreshTimerTask();

	private RefreshTimerTask() {
	}

	public static RefreshTimerTask getInstance() {
		return instance;
	}

	public void refresh() {
		CommonActivity.postToMain(this);
	}

	@Override
	public void run() {
		final CommonActivity activity = CommonActivity.getCurrent();
		// With no current activity, the refresh is dropped.
		if (activity != null) {
			activity.refreshMenu();
		}
	}
}
