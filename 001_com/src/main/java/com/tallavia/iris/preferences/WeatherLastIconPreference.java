package com.tallavia.iris.preferences;

import android.content.SharedPreferences;

import com.tallavia.prodigi.common.preferences.values.TextPreference;

/**
 * Is used to store the weather icon that was returned the last time a weather request was done
 **/
public final class WeatherLastIconPreference extends TextPreference {

	public WeatherLastIconPreference(SharedPreferences preferences) {
		super(preferences, "weatherLastIcon");
		setDefaultValue("");
	}

	public final boolean hasIcon() {
		// Checks only that the key is present, so an empty stored string still counts as an icon.
		return this.preferences.contains(key);
	}
}
