package com.tallavia.prodigi.common.preferences;

import android.content.Context;
import android.preference.PreferenceManager;

import com.tallavia.prodigi.common.application.CommonActivity;
import com.tallavia.prodigi.common.application.CommonApplication;

/**
 * Loads the stored settings of an application that another one starts, off the main thread. A
 * screen that starts before they are loaded waits for them as the listener.
 */
public final class ExternalPreferences {

	private final Context context;

	/**
	 * True once the settings are loaded.
	 */
	public volatile boolean ready = false;

	/**
	 * The load still running, or null.
	 */
	public volatile Runnable request;

	private ExternalPreferencesListener listener;

	public ExternalPreferences(final Context context) {
		this.context = context;
		request = new LoadTask();
		CommonApplication.runInBackground(request);
	}

	/**
	 * The listener is told once, on the main thread, when the load ends.
	 */
	public synchronized void setListener(final ExternalPreferencesListener listener) {
		this.listener = listener;
		if (ready && request == null) {
			notifyLoaded();
		}
	}

	private synchronized void notifyLoaded() {
		final ExternalPreferencesListener toTell = listener;
		listener = null;
		if (toTell != null) {
			CommonActivity.postToMain(new LoadedNotifier(toTell));
		}
	}

	private final class LoadTask implements Runnable {
		@Override
		public void run() {
			PreferenceManager.getDefaultSharedPreferences(context).getAll();
			ready = true;
			request = null;
			notifyLoaded();
		}
	}

	private static final class LoadedNotifier implements Runnable {
		private final ExternalPreferencesListener listener;

		LoadedNotifier(final ExternalPreferencesListener listener) {
			this.listener = listener;
		}

		@Override
		public void run() {
			listener.onPreferencesLoaded();
		}
	}
}
