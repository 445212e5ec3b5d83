/*
 * Reports that the server cannot be reached. It clears focus from the given view, sets the
 * no-server message and loginState -2, then shows the status menu bound to the password listener.
 */
package com.tallavia.books.activity;

import android.widget.TextView;

import com.tallavia.books.R;
import com.tallavia.prodigi.common.application.CommonApplication;

final class NoServerStatusRunnable implements Runnable {
	final BooksLoginActivity activity;
	final TextView view;
	NoServerStatusRunnable(BooksLoginActivity activity, TextView view) {
		this.activity = activity;
		this.view = view;
	}
	@Override
	public void run() {
		view.clearFocus();
		activity.statusMessage = CommonApplication.getAppResources().getMessage(R.string.status_no_server);
		activity.loginState = -2;
		BooksLoginActivity.showStatusMenu(activity, activity.passwordListener);
	}
}
