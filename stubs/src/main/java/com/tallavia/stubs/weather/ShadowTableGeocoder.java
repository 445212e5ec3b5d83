package com.tallavia.stubs.weather;

import android.location.Address;
import android.location.Geocoder;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

/**
 * Stand-in for the device's geocoder (android.location.Geocoder, the start's): names the city of
 * the place of weather-table.csv nearest to the location, as the address's locality.
 */
@Implements(Geocoder.class)
public class ShadowTableGeocoder {
	@RealObject
	private Geocoder geocoder;

	@Implementation
	protected List<Address> getFromLocation(final double latitude, final double longitude, final int maxResults)
			throws IOException {
		final WeatherServer.Place place = WeatherServer.nearest(WeatherServer.places(), latitude, longitude);
		final Address address = new Address(ReflectionHelpers.<Locale>getField(geocoder, "mLocale"));
		address.setLatitude(latitude);
		address.setLongitude(longitude);
		address.setLocality(place.city);
		return Collections.singletonList(address);
	}
}
