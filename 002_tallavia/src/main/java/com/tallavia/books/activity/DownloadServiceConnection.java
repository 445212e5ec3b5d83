/*
 * Links a BookDownloadActivity to its download service. On connection it unwraps the binder,
 * stores the service on the activity, and gives the service a back-reference to that activity.
 */
package com.tallavia.books.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.tallavia.books.network.DownloadServiceBinder;

final class DownloadServiceConnection
		implements ServiceConnection {
	final BookDownloadActivity owner;

	DownloadServiceConnection(final BookDownloadActivity paramBookDownloadActivity) {
		this.owner = paramBookDownloadActivity;
	}

	@Override
	public final void onServiceConnected(final ComponentName name, final IBinder service) {
		// The cast expects the bound service to return a DownloadServiceBinder; any other binder
		// throws ClassCastException.
		final DownloadServiceBinder binder = (DownloadServiceBinder) service;
		this.owner.service = binder.service;
		this.owner.service.downloadActivity = this.owner;
	}

	@Override
	public final void onServiceDisconnected(final ComponentName name) {
	}
}
