/*
 * Last weather summary text, defaulting to an empty string; hasStoredValue checks the key directly
 * to tell a saved summary from the default.
 */
package com.tallavia.iris.preferences;

import android.content.SharedPreferences;

import com.tallavia.prodigi.common.preferences.values.TextPreference;

public final class WeatherSummaryPref extends TextPreference {
	public WeatherSummaryPref(SharedPreferences sharedPreferences) {
		super(sharedPreferences, "weatherLastSummary");
		setDefaultValue("");
	}

	public boolean hasStoredValue() {
		return preferences.contains(key);
	}
}
