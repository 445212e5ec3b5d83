package com.tallavia.prodigi.common.application;

import android.app.Activity;

/**
 * A plain activity that is known as the current one while it is resumed, for screens that do not
 * need CommonActivity's keys and banner.
 */
public class BasicActivity extends Activity {

	public static Activity currentActivity = null;

	protected final String logTag = getClass().getName();

	@Override
	protected void onResume() {
		super.onResume();
		currentActivity = this;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (currentActivity == this) {
			currentActivity = null;
		}
	}
}
