package com.tallavia.iris.preferences;

import android.content.SharedPreferences;

import com.tallavia.prodigi.common.preferences.values.StringPreference;

public final class WeatherSummaryPref extends StringPreference {
	public WeatherSummaryPref(SharedPreferences sharedPreferences) {
		super(sharedPreferences, "weatherLastSummary");
		setDefault("");
	}

	/**
	 * True only once a summary has been saved; the empty default alone returns false.
	 */
	public boolean hasStoredValue() {
		return sp.contains(key);
	}
}
