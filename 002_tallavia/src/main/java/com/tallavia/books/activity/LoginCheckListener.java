package com.tallavia.books.activity;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.tallavia.prodigi.common.application.CommonApplication;
import com.tallavia.prodigi.common.menu.MenuItemListener;

final class LoginCheckListener implements MenuItemListener {

	final BooksHomeActivity activity;

	LoginCheckListener(BooksHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSelected() {
		// Retrieve shared preferences
		SharedPreferences sharedPref = PreferenceManager
				.getDefaultSharedPreferences(CommonApplication.emptyAppHook());
		String authenticationCredentials = sharedPref.getString(
				"booksAuthPref", "None");

		if ("None".equals(authenticationCredentials)) {
			activity.startPrefActivity(103);
		} else {
			activity.launchSearchActivity();
		}
	}
}
