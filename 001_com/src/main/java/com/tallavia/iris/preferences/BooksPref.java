/*
 * On/off setting stored under the books key, titled with the books app name and defaulting to true
 * through the boolean preference base.
 */
package com.tallavia.iris.preferences;

import android.content.SharedPreferences;

import com.tallavia.iris.activity.R;
import com.tallavia.prodigi.common.preferences.PreferenceRegistry;
import com.tallavia.prodigi.common.preferences.items.BooleanPreference2;

public final class BooksPref extends BooleanPreference2 {

	public BooksPref(SharedPreferences appPreferences, PreferenceRegistry listener) {
		super(appPreferences, "books", listener, R.string.app_books_name);
		setDefaultValue(true);
	}

}
