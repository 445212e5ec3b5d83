/*
 * Registered by CommonApplication.onCreate, it forces landscape on each created activity and
 * counts live activities. The application's first-started hook runs each time the count goes from
 * zero to one, and the last-stopped hook each time it returns to zero.
 */
package com.tallavia.prodigi.common.application;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

final class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

	final CommonApplication application;
	private final int orientation;

	LifecycleCallbacks(CommonApplication application) {
		this.application = application;
		// Models listed in isSamsungDevice get reverse landscape; all other devices get plain
		// landscape.
		orientation = CommonApplication.isSamsungDevice ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
				: ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
	}

	/**
	 * Locks the orientation as soon as an activity is created.
	 */
	@Override
	public final void onActivityCreated(final android.app.Activity activity,
			final Bundle savedInstanceState) {
		activity.setRequestedOrientation(orientation);

		// First activity since the application started!
		application.startedActivityCount++;
		// The count follows create and destroy, not start and stop: creating A and then B gives 1
		// and then 2, so only A fires onFirstActivityStarted.
		if (application.startedActivityCount == 1) {
			CommonApplication.class.getName();
			application.onFirstActivityStarted();
		}
	}

	@Override
	public final void onActivityDestroyed(Activity activity) {
		// Last activity finished.
		application.startedActivityCount--;
		// The count reaches 0 only when every created activity is destroyed; a later create counts
		// 1 and fires the first-started hook again.
		if (application.startedActivityCount == 0) {
			CommonApplication.class.getName();
			application.onLastActivityStopped();
		}
	}

	@Override
	public final void onActivityPaused(android.app.Activity activity) {
		// Nothing
	}

	@Override
	public final void onActivityResumed(android.app.Activity activity) {
		// Nothing
	}

	@Override
	public final void onActivitySaveInstanceState(
			android.app.Activity activity, Bundle outState) {
		// Nothing
	}

	@Override
	public final void onActivityStarted(android.app.Activity activity) {
		// Nothing
	}

	@Override
	public final void onActivityStopped(android.app.Activity activity) {
		// Nothing
	}
}
