/*
 * Text preference under "weatherLastCity" that reads as an empty string until a city is stored.
 */
package com.tallavia.iris.preferences;

import android.content.SharedPreferences;

import com.tallavia.prodigi.common.preferences.values.TextPreference;

public final class WeatherLastCityPreference extends TextPreference {

	public WeatherLastCityPreference(SharedPreferences preferences) {
		super(preferences, "weatherLastCity");
		setDefaultValue("");
	}
}
