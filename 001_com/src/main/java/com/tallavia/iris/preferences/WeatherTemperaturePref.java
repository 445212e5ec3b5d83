/*
 * Last weather temperature as an integer with Integer.MAX_VALUE as its default; hasStoredValue
 * checks whether the key exists in the shared preferences.
 */
package com.tallavia.iris.preferences;

import android.content.SharedPreferences;

import com.tallavia.prodigi.common.preferences.values.IntegerPreference;

public final class WeatherTemperaturePref extends IntegerPreference {
	public WeatherTemperaturePref(SharedPreferences sharedPreferences) {
		super(sharedPreferences, "weatherLastTemperature");
		setDefault(Integer.MAX_VALUE);
	}

	public boolean hasStoredValue() {
		return sp.contains(key);
	}

}
