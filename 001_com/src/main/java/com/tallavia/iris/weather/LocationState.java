/*
 * Holds the coordinates and city of the last accepted location fix, with a preference that
 * persists the city. It notifies CityChangeListener objects when GeocodeTask reports a new fix.
 */
package com.tallavia.iris.weather;

import android.preference.PreferenceManager;

import com.tallavia.common.listener.ListenerManager;
import com.tallavia.iris.application.IrisApplication;
import com.tallavia.iris.preferences.WeatherLastCityPreference;

public final class LocationState extends ListenerManager<CityChangeListener> {
	/**
	 * Stay 0.0 until GeocodeTask accepts a fix, and refresh puts them into the request URL.
	 */
	double latitude = 0.0d;
	double longitude = 0.0d;
	public String city;
	public WeatherLastCityPreference cityPreference;

	@Override
	protected final void notifyListener(final CityChangeListener listener) {
		listener.onCityChanged();
	}
	
	public LocationState(final String city) {
		this.city = city;	
		cityPreference = new WeatherLastCityPreference(PreferenceManager.getDefaultSharedPreferences(IrisApplication
				.getAppContext()));

	}
}
