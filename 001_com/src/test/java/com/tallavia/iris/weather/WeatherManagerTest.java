/*
 * Robolectric tests for WeatherManager, served by a local WeatherServer whose address is written
 * to the weatherApiUrl preference. Each test starts with Wi-Fi connected, GPS enabled, AsyncTasks
 * queued by hand, a fresh LocationTracker and a VoiceManager singleton built by reflection with a
 * Canadian French primary voice. A fix passed to the tracker leads to the request, which runs when
 * the queued tasks are drained. The tests check the parsed weather, that nothing is fetched
 * without Wi-Fi, and the limits kept in the weatherRequestCount and weatherRequestLastTime
 * preferences.
 */
package com.tallavia.iris.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.tallavia.iris.application.VoiceManager;
import com.tallavia.iris.tts.TtsVoiceInfo;
import com.tallavia.stubs.weather.WeatherServer;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The weather of the device's location, fetched from the weather service stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WeatherTestApplication.class, shadows = LocationTrackerTest.CityGeocoder.class)
public class WeatherManagerTest {
	/**
	 * Queued AsyncTask jobs, run only by runBackground.
	 */
	private final List<Runnable> background = new ArrayList<>();
	private WeatherServer server;
	private SharedPreferences preferences;
	/**
	 * Counts the WeatherManager listener's notifications.
	 */
	private int refreshes;
	/**
	 * The default zone is saved so tearDown can restore it after the limits test changes it.
	 */
	private final TimeZone zone = TimeZone.getDefault();

	@Before
	public void setUp() throws Exception {
		final Application app = RuntimeEnvironment.getApplication();
		// A fresh server runs for each test and is stopped in tearDown.
		server = WeatherServer.start();
		preferences = PreferenceManager.getDefaultSharedPreferences(app);
		// commit writes synchronously, so the server address is in place before any manager reads
		// it.
		preferences.edit().putString("weatherApiUrl", server.url()).commit();
		// The shadowed connectivity manager reports a connected Wi-Fi network;
		// nothingIsFetchedWithoutWifi overrides this.
		shadowOf(app.getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
						NetworkInfo.State.CONNECTED));
		// The GPS provider is reported as enabled.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		ShadowPausedAsyncTask.overrideExecutor(background::add);
		// The tracker singleton is cleared, so each test's fix reaches a new tracker.
		final Field instance = LocationTracker.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		// the voices app's primary voice, in Canadian French
		final Map<String, String> voice = new HashMap<>();
		voice.put("locale", "fr-CA");
		// VoiceManager's constructor is private, so the instance is built by reflection, given
		// only the fr-CA voice and an empty list of other voices, and then installed as the static
		// instance.
		final Constructor<VoiceManager> constructor = VoiceManager.class.getDeclaredConstructor();
		constructor.setAccessible(true);
		final VoiceManager voices = constructor.newInstance();
		voices.primaryVoice = new TtsVoiceInfo(voice);
		voices.otherVoices = new Vector<>();
		final Field voiceManager = VoiceManager.class.getDeclaredField("instance");
		voiceManager.setAccessible(true);
		voiceManager.set(null, voices);
	}

	@After
	public void tearDown() {
		server.stop();
		TimeZone.setDefault(zone);
	}

	private WeatherManager locate(double latitude, double longitude) {
		// The listener is added before the fix is sent, so the refresh that the fix causes is
		// counted.
		final WeatherManager weather = new WeatherManager();
		weather.addListener(() -> refreshes++);
		final Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		// The fix carries only coordinates; its time and accuracy are left at their defaults.
		LocationTracker.getInstance().onLocationChanged(location);
		runBackground();
		return weather;
	}

	/** Runs the background tasks started so far, then what they post to the main thread. */
	private void runBackground() {
		while (!background.isEmpty()) {
			background.remove(0).run();
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void fetchesTheWeatherOfTheLocation() {
		final WeatherManager weather = locate(45.50, -73.57);
		assertEquals(1, refreshes);
		assertEquals("MONTRÉAL", LocationTracker.getInstance().state.city);
		// These values are what the local server returns for this request.
		assertEquals(-3, weather.data.temperature);
		assertEquals("Light Snow", weather.data.summary);
		assertEquals(WeatherIcon.SNOW, weather.data.icon);
		assertTrue(weather.isComplete());
	}

	@Test
	public void nothingIsFetchedWithoutWifi() {
		// Wi-Fi is switched to disconnected before the fix, so the fix leads to no refresh.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setNetworkInfo(
				ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
						ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		final WeatherManager weather = locate(45.50, -73.57);
		assertEquals(0, refreshes);
		assertFalse(weather.isComplete());
	}

	/**
	 * The default zone is set to GMT plus 12 minus the current UTC hour, so local time is near
	 * noon. For example, at 15 h UTC the zone is "GMT-03:00". Because of this, 21 minutes earlier
	 * still falls on the same local day.
	 */
	@Test
	public void requestsAreLimitedTo20MinutesApartAndADailyCount() {
		// local noon, so that 21 minutes ago is the same day
		TimeZone.setDefault(TimeZone.getTimeZone(String.format(Locale.US, "GMT%+03d:00",
				12 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY))));
		final WeatherManager weather = locate(45.50, -73.57);
		assertEquals(1, refreshes);
		// After the first request the stored count reads 35.
		assertEquals(35, preferences.getInt("weatherRequestCount", -1));

		// A second refresh soon after the first queues no task and leaves the count at 35.
		weather.refresh();
		assertTrue("a request within 20 minutes", background.isEmpty());
		assertEquals(35, preferences.getInt("weatherRequestCount", -1));

		final long now = System.currentTimeMillis();
		// With the count at 0 and the last request 21 minutes ago, the gap rule is met, but no
		// request is left for the day, so nothing is queued.
		preferences.edit().putInt("weatherRequestCount", 0).putLong("weatherRequestLastTime", now - 21 * 60 * 1000).commit();
		weather.refresh();
		assertTrue("no request left today", background.isEmpty());

		// A last request a full day earlier counts as a new day. One task is queued at once, and
		// the count reads 35 again before that task runs.
		preferences.edit().putLong("weatherRequestLastTime", now - 24 * 60 * 60 * 1000).commit();
		weather.refresh();
		assertEquals("a new day", 1, background.size());
		assertEquals(35, preferences.getInt("weatherRequestCount", -1));
	}
}
