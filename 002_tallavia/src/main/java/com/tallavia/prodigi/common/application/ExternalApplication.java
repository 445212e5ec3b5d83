/*
 * Application base that adds external preferences, which CommonActivity.onStart waits on before
 * calling onPreferencesLoaded, and ties the message styles to the first and last activity.
 */
package com.tallavia.prodigi.common.application;

import com.tallavia.prodigi.common.message.MessageStyles;
import com.tallavia.prodigi.common.preferences.ExternalPreferences;

public abstract class ExternalApplication extends CommonApplication {

	protected ExternalPreferences externalPreferences;

	@Override
	public void onCreate() {
		// externalPreferences is created only after super.onCreate, so it is still null while
		// onPreInit and onPostInit run.
		super.onCreate();

		this.externalPreferences = new ExternalPreferences(this.getApplicationContext());
	}

	@Override
	protected void onFirstActivityStarted() {
		MessageStyles.initialize();
	}

	@Override
	protected void onLastActivityStopped() {
		MessageStyles.release();
	}
}
