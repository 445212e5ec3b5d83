package com.tallavia.iris.weather;

import android.preference.PreferenceManager;

import com.tallavia.iris.preferences.WeatherLastIconPreference;
import com.tallavia.iris.preferences.WeatherSummaryPref;
import com.tallavia.iris.preferences.WeatherTemperaturePref;
import com.tallavia.prodigi.common.application.CommonApplication;

/**
 * Latest weather in memory, plus preferences that keep it across restarts.
 * WeatherManager.isComplete reads only the preferences.
 */
public final class WeatherData {
	public WeatherData() {
		temperaturePreference = new WeatherTemperaturePref(PreferenceManager.getDefaultSharedPreferences(CommonApplication
				.getAppContext()));
		iconPreference = new WeatherLastIconPreference(PreferenceManager.getDefaultSharedPreferences(CommonApplication
				.getAppContext()));
		summaryPreference = new WeatherSummaryPref(
				PreferenceManager.getDefaultSharedPreferences(CommonApplication.getAppContext()));
	}

	public int temperature;
	public String summary;
	public WeatherIcon icon;

	public WeatherTemperaturePref temperaturePreference;
	public WeatherLastIconPreference iconPreference;
	public WeatherSummaryPref summaryPreference;
}
