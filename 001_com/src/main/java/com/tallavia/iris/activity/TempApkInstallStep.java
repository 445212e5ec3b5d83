/*
 * A launch step that opens the temporary APK install screen depending on the version lookup for
 * the updater package.
 */
package com.tallavia.iris.activity;

import android.content.Intent;

import com.tallavia.iris.settings.AppInfo;

final class TempApkInstallStep extends LaunchStep {

	private TempApkInstallStep(ApplicationLauncherActivity activity) {
		super(activity, (byte) 0);
	}

	TempApkInstallStep(ApplicationLauncherActivity activity, byte b) {
		this(activity);
	}

	@Override
	boolean execute() {
		final String versionOf = AppInfo.getVersionOf("com.tallavia.prodigiupdater");
                // An empty version string starts that screen without waiting for a result and
                // returns true; any other version returns false and starts nothing.
                if (versionOf.isEmpty()) {
                    this.activity.startActivity(new Intent(this.activity, TempApkInstallActivity.class));
                    return true;
                }
		return false;
	}
	
}
