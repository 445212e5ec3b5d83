package com.tallavia.iris.preferences;

import android.content.SharedPreferences;

import com.tallavia.iris.activity.R;
import com.tallavia.prodigi.common.preferences.PreferencesHelper;
import com.tallavia.prodigi.common.preferences.items.ColorSchemePreference;

public final class BooksPref extends ColorSchemePreference {

	public BooksPref(SharedPreferences appPreferences, PreferencesHelper listener) {
		super(appPreferences, "books", listener, R.string.app_books_name);
		// The books entry is on until the user switches it off; stored under the key books.
		setDefaultValue(true);
	}

}
