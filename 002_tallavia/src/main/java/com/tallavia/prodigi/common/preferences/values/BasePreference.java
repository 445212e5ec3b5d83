/*
 * Typed preference base binding a SharedPreferences store and key to an in-memory value of type T
 * for subclasses.
 */
package com.tallavia.prodigi.common.preferences.values;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;

import com.tallavia.prodigi.common.preferences.Preference;
import com.tallavia.prodigi.common.preferences.PreferenceListener;

@SuppressLint("CommitPrefEdits")
public abstract class BasePreference<T> implements PreferenceValue, Preference {

	protected final SharedPreferences preferences;
	protected final String key;
	protected T value;

	/**
	 * Replaces only the in-memory value; nothing is written to preferences here.
	 */
	public final void setValue(T newValue) {
		value = newValue;
	}

	public BasePreference(SharedPreferences preferences, String key, PreferenceListener listener) {
		this.preferences = preferences;
		this.key = key;
	}

}
