/*
 * Shows an update complete dialog once, if the launcher's updated flag is set.
 */
package com.tallavia.iris.activity;

import android.content.Intent;

import com.tallavia.prodigi.common.menu.template.InfoDialogActivity;

final class UpdateCompleteStep extends LaunchStep {
	
	final ApplicationLauncherActivity activity4;
	
	private UpdateCompleteStep(ApplicationLauncherActivity activity) {
		super(activity, (byte) 0);
		this.activity4 = activity;
	}
	
	UpdateCompleteStep(ApplicationLauncherActivity activity, byte b) {
		this(activity);
	}
	
	@Override
	boolean execute() {
		final boolean flag;
		if (activity4.updated) {
			Intent intent = new Intent(activity4, InfoDialogActivity.class);
			intent.putExtra("MessageString", R.string.update_complete);
			activity4.startActivity(intent);
			// The update state is cleared after the dialog starts, so later runs return false;
			// true is returned only when the dialog was started.
			activity4.clearUpdate();
			flag = true;
		} else {
			flag = false;
		}
		return flag;
	}
}
