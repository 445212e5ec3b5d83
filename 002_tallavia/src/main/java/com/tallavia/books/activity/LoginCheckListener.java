/*
 * Chooses between sign-in and the user's books. If no credentials are stored under booksAuthPref,
 * it runs request 103; otherwise it opens My Books directly.
 */
package com.tallavia.books.activity;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.tallavia.prodigi.common.application.CommonApplication;
import com.tallavia.prodigi.common.menu.items.MenuAction;

final class LoginCheckListener implements MenuAction {

	final BooksHomeActivity activity;

	LoginCheckListener(BooksHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void execute() {
		// Retrieve shared preferences
		SharedPreferences sharedPref = PreferenceManager
				.getDefaultSharedPreferences(CommonApplication.getContext());
		// "None" is the default for a missing key, so a stored value of exactly "None" also counts
		// as signed out.
		String authenticationCredentials = sharedPref.getString(
				"booksAuthPref", "None");

		if ("None".equals(authenticationCredentials)) {
			BooksHomeActivity.executeRequest(activity, 103);
		} else {
			BooksHomeActivity.openMyBooks(activity);
		}
	}
}
