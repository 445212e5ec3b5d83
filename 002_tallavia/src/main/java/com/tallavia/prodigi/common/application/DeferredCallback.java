/*
 * Runs the activity's onStart2 hook, which onPreferencesLoaded posts to the UI thread after a
 * background or text preference reloads.
 */
package com.tallavia.prodigi.common.application;

final class DeferredCallback implements Runnable {
	final CommonActivity activity;

	DeferredCallback(final CommonActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.onStart2();
	}
}
