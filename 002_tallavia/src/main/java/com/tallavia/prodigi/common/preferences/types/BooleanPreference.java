package com.tallavia.prodigi.common.preferences.types;

import android.content.SharedPreferences;

import com.tallavia.prodigi.common.preferences.PreferenceRegistry;

/**
 * A flag stored under one key; get reads it or the default, put writes it through an editor.
 */
public class BooleanPreference {

	public final SharedPreferences prefs;
	protected final String key;
	private boolean defaultValue;

	/**
	 * @param registry kept for the callers; a plain flag is not listed in the registry
	 */
	public BooleanPreference(final SharedPreferences prefs, final String key, final PreferenceRegistry registry) {
		this.prefs = prefs;
		this.key = key;
	}

	public final void setDefault(final boolean value) {
		defaultValue = value;
	}

	public final boolean get() {
		return prefs.getBoolean(key, defaultValue);
	}

	public final SharedPreferences.Editor put(final SharedPreferences.Editor editor, final Boolean value) {
		return editor.putBoolean(key, value);
	}
}
