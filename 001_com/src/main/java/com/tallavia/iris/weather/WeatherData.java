/*
 * Holds the latest fetched temperature, summary and icon, along with preference objects that
 * persist them. FetchWeatherTask writes both copies, and WeatherManager.isComplete checks only the
 * persisted ones.
 */
package com.tallavia.iris.weather;

import android.preference.PreferenceManager;

import com.tallavia.iris.application.IrisApplication;
import com.tallavia.iris.preferences.WeatherLastIconPreference;
import com.tallavia.iris.preferences.WeatherSummaryPref;
import com.tallavia.iris.preferences.WeatherTemperaturePref;

public final class WeatherData {
	public WeatherData() {
		temperaturePreference = new WeatherTemperaturePref(PreferenceManager.getDefaultSharedPreferences(IrisApplication
				.getAppContext()));
		iconPreference = new WeatherLastIconPreference(PreferenceManager.getDefaultSharedPreferences(IrisApplication
				.getAppContext()));
		summaryPreference = new WeatherSummaryPref(
				PreferenceManager.getDefaultSharedPreferences(IrisApplication.getAppContext()));
	}

	public int temperature;
	public String summary;
	/**
	 * null when the returned icon string matches none of WeatherIcon's values.
	 */
	public WeatherIcon icon;

	public WeatherTemperaturePref temperaturePreference;
	public WeatherLastIconPreference iconPreference;
	public WeatherSummaryPref summaryPreference;
}
