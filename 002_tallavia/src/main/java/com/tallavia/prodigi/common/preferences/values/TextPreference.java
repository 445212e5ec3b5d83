package com.tallavia.prodigi.common.preferences.values;

import android.content.SharedPreferences;

/**
 * A text stored under one key; setValue writes it, getString reads it or the default.
 */
public class TextPreference {
	protected final SharedPreferences preferences;
	protected final String key;
	private String defaultValue;

	public TextPreference(final SharedPreferences preferences, final String key) {
		this.preferences = preferences;
		this.key = key;
	}

	public final void setDefaultValue(final String value) {
		defaultValue = value;
	}

	public final String getString() {
		return preferences.getString(key, defaultValue);
	}

	public final void setValue(final String value) {
		preferences.edit().putString(key, value).apply();
	}

	public final boolean exists() {
		return preferences.contains(key);
	}
}
