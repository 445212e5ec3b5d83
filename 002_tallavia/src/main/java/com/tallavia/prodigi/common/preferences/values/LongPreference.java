package com.tallavia.prodigi.common.preferences.values;

import android.content.SharedPreferences;

/**
 * A long stored under one key; setValue writes it, getLong reads it or the default.
 */
public class LongPreference {
	protected final SharedPreferences sp;
	protected final String key;
	private long defaultValue;

	public LongPreference(final SharedPreferences sp, final String key) {
		this.sp = sp;
		this.key = key;
	}

	public final void setDefault(final long value) {
		defaultValue = value;
	}

	public final long getLong() {
		return sp.getLong(key, defaultValue);
	}

	public final void setValue(final long value) {
		sp.edit().putLong(key, value).apply();
	}
}
