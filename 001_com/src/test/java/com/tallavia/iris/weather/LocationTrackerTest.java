/*
 * Robolectric tests for the LocationTracker singleton. Each test starts from a fresh tracker, with
 * a listener that counts changes to its state. GPS fixes are passed straight to onLocationChanged.
 * The geocoder's work, queued as AsyncTasks, is run by hand, and after each task the main looper
 * is idled so that posted results land. The shadow geocoder picks the city from longitude alone,
 * which lets the tests check the stored city, the saved preference, the rule for replacing a fix
 * and the cityChanged flag.
 */
package com.tallavia.iris.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The device's location and its city, from the host's location manager and geocoder. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WeatherTestApplication.class, shadows = LocationTrackerTest.CityGeocoder.class)
public class LocationTrackerTest {
	/** The host's geocoder: Montréal east of 75°W, Ottawa west of it. */
	@Implements(Geocoder.class)
	public static class CityGeocoder {
		/**
		 * This replaces Geocoder.getFromLocation and ignores latitude and max. For example, -73.57
		 * is greater than -75 and gives Montréal, while -75.70 gives Ottawa.
		 */
		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int max) {
			final Address address = new Address(Locale.CANADA_FRENCH);
			address.setLocality(longitude > -75 ? "Montréal" : "Ottawa");
			return Collections.singletonList(address);
		}
	}

	/**
	 * AsyncTask jobs collect here in order instead of running on their own.
	 */
	private final List<Runnable> background = new ArrayList<>();
	private int cityChanges;

	@Before
	public void setUp() throws Exception {
		// Each task submitted to the AsyncTask executor is only added to the list, so the test
		// controls when it runs.
		ShadowPausedAsyncTask.overrideExecutor(background::add);
		// The static instance is cleared by reflection, so getInstance builds a new tracker and no
		// state or listener carries over from an earlier test.
		final Field instance = LocationTracker.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		// Every notification of the state increments cityChanges, so the count shows how many
		// fixes were taken.
		LocationTracker.getInstance().state.addListener(() -> cityChanges++);
	}

	private void fix(double latitude, double longitude, long time, float accuracy) {
		final Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setTime(time);
		location.setAccuracy(accuracy);
		LocationTracker.getInstance().onLocationChanged(location);
		// The loop runs until the queue is empty, in case a task or its posted result queues more
		// work.
		while (!background.isEmpty()) {
			background.remove(0).run();
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void aFixGivesTheCity() {
		fix(45.50, -73.57, 1000, 10);
		final LocationState state = LocationTracker.getInstance().state;
		assertEquals(1, cityChanges);
		// The locality is stored in upper case.
		assertEquals("MONTRÉAL", state.city);
		assertEquals(45.50, state.latitude, 0);
		assertEquals("MONTRÉAL", PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
				.getString("weatherLastCity", null));
		// A first fix sets the city, but it does not count as a city change.
		assertFalse(LocationTracker.getInstance().cityChanged);
	}

	@Test
	public void aFixInTheSameCityIsTakenOnlyWhenNewerAndMoreAccurate() {
		fix(45.50, -73.57, 1000, 10);
		// Same city, but older (500 before 1000) and less accurate (20 metres against 10), so the
		// fix is ignored: the count stays 1 and the latitude stays 45.50.
		fix(45.51, -73.58, 500, 20);
		assertEquals(1, cityChanges);
		assertEquals(45.50, LocationTracker.getInstance().state.latitude, 0);

		// Newer (2000) and more accurate (5 metres), so this fix replaces the stored one and
		// notifies once more.
		fix(45.52, -73.59, 2000, 5);
		assertEquals(2, cityChanges);
		assertEquals(45.52, LocationTracker.getInstance().state.latitude, 0);
		assertFalse(LocationTracker.getInstance().cityChanged);
	}

	@Test
	public void aFixInAnotherCityChangesTheCity() {
		fix(45.50, -73.57, 1000, 10);
		// This fix is older than the stored one, yet it is taken because it lies in another city
		// (longitude -75.70 gives Ottawa), and cityChanged becomes true.
		fix(45.42, -75.70, 500, 5);
		assertEquals(2, cityChanges);
		assertEquals("OTTAWA", LocationTracker.getInstance().state.city);
		assertTrue(LocationTracker.getInstance().cityChanged);
	}
}
