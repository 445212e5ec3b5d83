package com.tallavia.iris.simpleMode;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * This receiver updates the menu when an app is installed or removed from the system
 */
final class PackageChangeReceiver extends BroadcastReceiver {


	final SimpleModeActivity	activity;

	PackageChangeReceiver(final SimpleModeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(final Context context, final Intent intent) {
		final String action = intent.getAction();
		// Package broadcast data reads package:<name>, so the text after the first colon is the
		// package name.
		final String data = intent.getData().toString();
		/* Extract the package name from the data string */
		final String name = data.substring(data.indexOf(":") + 1);
		// Only the calculator and books packages change a flag.
		if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
			if (name.equals("com.tallavia.calculator")) {
				this.activity.calculatorInstalled = true;
			}
			if (name.equals("com.tallavia.books")) {
				this.activity.booksInstalled = true;
			}
		} else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
			if (name.equals("com.tallavia.calculator")) {
				this.activity.calculatorInstalled = false;
			}
			if (name.equals("com.tallavia.books")) {
				this.activity.booksInstalled = false;
			}
		}
		// Every package broadcast rebuilds the menu, even when no flag changed.
		this.activity.rebuildMenu();
	}

}
