/*
 * Integer preference under "weatherRequestCount" with default -1; resetCount stores 36.
 */
package com.tallavia.iris.preferences;

import android.content.SharedPreferences;

import com.tallavia.prodigi.common.preferences.values.IntegerPreference;

public final class WeatherRequestCountPreference extends IntegerPreference {

	public WeatherRequestCountPreference(SharedPreferences prefs) {
		super(prefs, "weatherRequestCount");
		setDefault(-1);
	}

	public void resetCount() {
		setValue(36);
	}
}
