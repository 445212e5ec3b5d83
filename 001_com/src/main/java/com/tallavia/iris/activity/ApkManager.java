package com.tallavia.iris.activity;

import android.content.Intent;

/**
 * The launcher's handle on a companion app (OCR or voices) whose data are extracted by the app
 * itself: after an update its own screen is started for a result, and the extraction stays
 * pending until that result is OK.
 */
final class ApkManager {
	final ApplicationLauncherActivity activity;
	final String packageName;
	final int requestCode;
	boolean pendingExtraction;

	ApkManager(ApplicationLauncherActivity activity, String packageName, int requestCode) {
		this.activity = activity;
		this.packageName = packageName;
		this.requestCode = requestCode;
		this.pendingExtraction = activity.updated;
	}

	/**
	 * Starts the app's screen while an extraction is pending and the app is installed; true when it
	 * was started.
	 */
	boolean launchIfNeeded() {
		Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
		if (!pendingExtraction || intent == null) {
			return false;
		}
		activity.startActivityForResult(intent, requestCode);
		return true;
	}

	boolean extractIfNeeded() {
		return launchIfNeeded();
	}

	void onExtracted() {
		pendingExtraction = false;
	}
}
