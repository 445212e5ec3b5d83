/*
 * Decides off the main thread whether a new location fix replaces the tracker's last one, and
 * records it if so. Without an earlier fix the new one is taken outright. Otherwise it is taken
 * when its geocoded city differs from the stored one, which raises the tracker's cityChanged flag.
 * Taken fixes update the tracker and its LocationState, whose listeners are then notified, while
 * rejected ones cancel the task.
 */
package com.tallavia.iris.weather;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.util.Log;

import com.tallavia.prodigi.common.application.CommonApplication;
import com.tallavia.prodigi.common.preferences.ApplicationPreferences;
import com.tallavia.prodigi.common.preferences.values.LanguagePreference;

import java.io.IOException;
import java.util.List;

/**
 * Determines if the city of a new location differs from the city in the location state,
 * and whether the new location should replace the last one
 */
final class GeocodeTask extends AsyncTask<Location, Void, Void> {
    final LocationTracker owner;

    GeocodeTask(final LocationTracker owner) {
		this.owner = owner;
	}

    @Override
    protected final Void doInBackground(final Location... params) {
    	Location location = params[0];
    	boolean moreRecent;
    	boolean moreAccurate;
    	boolean isAccurateNow = false;
    	boolean isFasterThanDesired= false;
    	
        final Location lastLocation = owner.lastLocation;
    	// With no earlier fix there is nothing to compare, so the location is taken without a
    	// first geocoding pass.
    	boolean shouldLoadNewCity = lastLocation == null;
		if (lastLocation != null) {
			moreRecent = location.getTime() > lastLocation.getTime();
			moreAccurate = location.getAccuracy() < lastLocation.getAccuracy();
			
			final String city = geocodeCity(location);
			// An empty result means the lookup failed or found no locality, and the fix is then
			// dropped.
			if (!city.isEmpty()) {
				// state.city starts as "", so while it is still empty any non-empty city counts as
				// a change. Both sides come from geocodeCity's upper-cased output.
				if (!owner.state.city.equalsIgnoreCase(city)) {
					owner.cityChanged = true;
					shouldLoadNewCity = true;
				} else {
					
					// Example: a fix at time 2000 with accuracy 20 m, against one at 1000 with 50
					// m, is newer and more accurate, so it is taken.
					isAccurateNow = (moreRecent && moreAccurate);
					
					// minimum time in milliseconds between the two fixes
					int deltaSpeed = 60000;
					long deltaLocationFix = location.getTime()-lastLocation.getTime();
					isFasterThanDesired= !moreRecent && moreAccurate && (deltaSpeed < deltaLocationFix);
					shouldLoadNewCity = isAccurateNow || isFasterThanDesired;
				}
			} else {
				shouldLoadNewCity = false;
			}
		}
		
		if (shouldLoadNewCity) {
			owner.lastLocation = location;
			owner.hasFix = true;
        	owner.state.latitude = location.getLatitude();
        	owner.state.longitude = location.getLongitude();
        	// geocodeCity is called again here, and if this second lookup fails, state.city and
        	// its preference become "".
        	owner.state.city = geocodeCity(location);
        	owner.state.cityPreference.setValue(owner.state.city);
		} else {			
			// A cancelled AsyncTask runs onCancelled instead of onPostExecute, so listeners hear
			// nothing about a rejected fix.
			cancel(false);
		}        

        return null;
    }

    @Override
    protected final void onPostExecute(final Void unused) {
        owner.state.notifyListeners();
    }
    private static final String TAG = LocationTracker.TAG;

    /**
     * Looks up at most one address using the app's configured language locale and returns its
     * locality upper-cased. It returns "" for a null location, no address, no locality, an I/O
     * failure or out-of-range coordinates.
     */
    private static String geocodeCity(final Location location) {
        String city = "";
        if (location != null) {
        	try {
        		final Geocoder geo = new Geocoder(CommonApplication.getAppContext(),
                        LanguagePreference.parseLocale(ApplicationPreferences.getInstance().languagePreference.getString()));

        		final List<Address> addresses = geo.getFromLocation(
                        location.getLatitude(), location.getLongitude(), 1);
        		city = (addresses != null && !addresses.isEmpty() && addresses.get(0).getLocality() != null)
        				? addresses.get(0).getLocality().toUpperCase() : "";
        	} 
			catch (IOException e) {
        		Log.w(TAG, "Unable to geocode city from latitude & longitude.");
        	} 
        	catch (IllegalArgumentException e) {
        		Log.w(TAG, "Invalid latitude and/or longitude: " + location.getLatitude() + "," + location.getLongitude());
        	}
        }

        return city;
	}
}
