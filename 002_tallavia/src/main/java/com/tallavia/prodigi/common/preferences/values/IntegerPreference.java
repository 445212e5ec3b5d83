package com.tallavia.prodigi.common.preferences.values;

import android.content.SharedPreferences;

/**
 * An integer stored under one key; setValue writes it, getInt reads it or the default.
 */
public class IntegerPreference {
	protected final SharedPreferences sp;
	protected final String key;
	private int defaultValue;

	public IntegerPreference(final SharedPreferences sp, final String key) {
		this.sp = sp;
		this.key = key;
	}

	public final void setDefault(final int value) {
		defaultValue = value;
	}

	public final int getInt() {
		return sp.getInt(key, defaultValue);
	}

	public final void setValue(final int value) {
		sp.edit().putInt(key, value).apply();
	}

	/**
	 * Forgets the stored value: the default is read again.
	 */
	public final void reset() {
		sp.edit().remove(key).apply();
	}

	public final boolean exists() {
		return sp.contains(key);
	}
}
