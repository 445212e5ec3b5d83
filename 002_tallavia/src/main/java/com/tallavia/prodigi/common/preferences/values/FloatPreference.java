package com.tallavia.prodigi.common.preferences.values;

import android.content.SharedPreferences;

import com.tallavia.prodigi.common.preferences.PreferenceRegistry;

/**
 * A number stored under one key; getFloat reads it or the default, setValue writes it.
 */
public class FloatPreference {

	protected final SharedPreferences preferences;
	protected final String key;
	private float defaultValue;

	/**
	 * @param registry kept for the callers; a plain number is not listed in the registry
	 */
	protected FloatPreference(final SharedPreferences preferences, final String key, final PreferenceRegistry registry) {
		this.preferences = preferences;
		this.key = key;
	}

	public final void setDefault(final float value) {
		defaultValue = value;
	}

	public final float getFloat() {
		return preferences.getFloat(key, defaultValue);
	}

	public final void setValue(final float value) {
		preferences.edit().putFloat(key, value).apply();
	}
}
