package com.tallavia.iris.preferences;

import android.content.SharedPreferences;

import com.tallavia.prodigi.common.preferences.values.BasePreference;

/**
 * Request counter stored under "weatherRequestCount"; it reads -1 until a value is first set.
 */
public final class WeatherRequestCountPreference extends BasePreference {

	public WeatherRequestCountPreference(SharedPreferences prefs) {
		super(prefs, "weatherRequestCount");
		setDefaultValue(-1);
	}

	public void resetCount() {
		setValue(36);
	}
}
