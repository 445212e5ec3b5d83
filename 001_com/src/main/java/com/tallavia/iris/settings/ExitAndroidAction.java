/*
 * Leaves the app by explicitly starting a home launcher activity. The component is chosen by
 * IrisApplication.isJellyBean, then the activity's state is set to EXIT.
 */
package com.tallavia.iris.settings;

import android.content.Intent;

import com.tallavia.iris.application.IrisApplication;
import com.tallavia.prodigi.common.application.ActivityState;
import com.tallavia.prodigi.common.application.CommonActivity;
import com.tallavia.prodigi.common.menu.items.MenuAction;

final class ExitAndroidAction implements MenuAction {
	final ExitAndroidItem item;
	final CommonActivity activity;

	ExitAndroidAction(final ExitAndroidItem item,
			final CommonActivity activity) {
		this.item = item;
		this.activity = activity;
	}

	@Override
	public final void execute() {
		// Exit by starting the launcher's home activity
		final Intent i = new Intent();
		// These are fixed explicit components. If the named launcher is not installed,
		// startActivity throws ActivityNotFoundException.
		if (IrisApplication.isJellyBean)
			i.setClassName("com.android.launcher3",
					"com.android.launcher3.Launcher");
		else
			i.setClassName("com.sec.android.app.launcher",
					"com.android.launcher2.Launcher");
		// NEW_TASK starts the launcher in its own task rather than on top of this app's stack.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		this.activity.startActivity(i);
		this.activity.activityState = ActivityState.EXIT;
	}
}
