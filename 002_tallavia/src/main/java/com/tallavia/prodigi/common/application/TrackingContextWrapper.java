package com.tallavia.prodigi.common.application;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

/**
 * Application context wrapper that marks the current activity as launching
 * another one whenever an activity is started through it.
 * 
 * @see CommonActivity#onUserLeaveHint
 */
public final class TrackingContextWrapper extends ContextWrapper {

	/**
	 * @param base
	 *            The base context.
	 */
	public TrackingContextWrapper(final Context base) {
		super(base);
	}

	/**
	 * Marks the current activity as launching another activity, so that
	 * leaving it is not taken as leaving the application.
	 */
	@Override
	public final void startActivity(final Intent intent) {
		// Launches made through the application context still flag the current activity, so its
		// onUserLeaveHint is not taken as leaving. Unlike CommonActivity.startActivity, its state
		// is left unchanged. With no activity resumed, the launch just proceeds.
		final CommonActivity activity = CommonActivity.getCurrent();
		if (activity != null) {
			activity.launchingActivity = true;
		}
		super.startActivity(intent);
	}

}
