package com.tallavia.stubs.weather;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;

import java.io.IOException;
import java.util.List;

/**
 * Stand-in for the device's GPS receiver (LocationManager's "gps" provider, at the start): on, with
 * its fix at the place of weather-table.csv whose city the setting "device.place" names (the
 * table's first place by default).
 */
public final class Gps {
	private Gps() {
	}

	public static void switchOn(final Context context) throws IOException {
		final List<WeatherServer.Place> places = WeatherServer.places();
		final String city = System.getProperty("device.place", places.get(0).city);
		WeatherServer.Place place = null;
		for (final WeatherServer.Place p : places) {
			if (p.city.equalsIgnoreCase(city)) {
				place = p;
			}
		}
		if (place == null) {
			throw new IllegalArgumentException("device.place: weather-table.csv has no place named " + city);
		}
		final LocationManager locations = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		final Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(place.latitude);
		fix.setLongitude(place.longitude);
		fix.setAccuracy(5);
		fix.setTime(System.currentTimeMillis());
		fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf(locations).simulateLocation(fix);
	}
}
