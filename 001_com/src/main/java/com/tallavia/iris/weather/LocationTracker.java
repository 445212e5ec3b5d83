/*
 * Singleton that requests updates from a location provider and hands each fix to a GeocodeTask,
 * which decides whether it replaces the last one. Its fields are the state shared with GeocodeTask
 * and WeatherManager.refresh.
 */
package com.tallavia.iris.weather;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.tallavia.prodigi.common.application.CommonApplication;

public class LocationTracker implements android.location.LocationListener {
	static final String	TAG	= LocationTracker.class.getName();
	
	public final LocationManager locationManager;
	public final LocationState state = new LocationState("");
	
	Location lastLocation;
	/**
	 * Stays false until GeocodeTask accepts a fix, and refresh fetches nothing before that.
	 */
	boolean hasFix = false;
	public boolean cityChanged;

	@Override
	public void onLocationChanged(final Location location) {
		new GeocodeTask(this).execute(location);
		// Updates stop once the first one arrives, so a new fix is requested only by calling
		// startUpdates again.
		locationManager.removeUpdates(this);
	}

	@Override
	public void onStatusChanged(final String provider, final int status, final Bundle extras) { }
	@Override
	public void onProviderEnabled(final String provider) { }
	@Override
	public void onProviderDisabled(final String provider) { }
	
	private LocationTracker() {
		locationManager = (LocationManager) CommonApplication.getAppContext().getSystemService(Context.LOCATION_SERVICE);
	}
	
	private static LocationTracker instance = null;

	public static LocationTracker getInstance() {
		synchronized (LocationTracker.class) {
			if (instance == null) {
				instance = new LocationTracker();
			}
			return instance;
		}
	}
	
	public final void startUpdates(final String provider) {

		this.locationManager.requestLocationUpdates(provider, 0L, 0f, this);
		// lastLocation is set before geocoding, so GeocodeTask compares this fix with itself. It
		// is then neither newer nor more accurate, and it is taken only if its city differs from
		// state.city.
		lastLocation = locationManager.getLastKnownLocation(provider);
		if (lastLocation != null) {
			new GeocodeTask(this).execute(lastLocation);
		}

	}
}
