/*
 * Tests what taps on SimpleModeWidgets' clock and weather views say or start. setUp prepares each
 * test: it starts a local WeatherServer and stores its URL under "weatherApiUrl", enables the GPS
 * provider, and captures AsyncTask work in a list instead of running it. It also clears the
 * LocationTracker singleton and installs an English voice. widgetsAt feeds a location and then
 * drains the captured tasks, so the weather is loaded before a tap. What was spoken is read back
 * from log lines that begin "speak: ".
 */
package com.tallavia.iris.simpleMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.GridLayout;

import com.tallavia.iris.activity.R;
import com.tallavia.iris.application.VoiceManager;
import com.tallavia.iris.tts.TtsVoiceInfo;
import com.tallavia.iris.weather.LocationTracker;
import com.tallavia.iris.weather.LocationTrackerTest;
import com.tallavia.iris.weather.WeatherTestApplication;
import com.tallavia.prodigi.common.wifiLocation.EnableWifiLocationActivity;
import com.tallavia.stubs.weather.WeatherServer;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The clock and weather panel of the tiles home: what a tap on the weather says or opens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WeatherTestApplication.class, shadows = LocationTrackerTest.CityGeocoder.class)
public class SimpleModeWidgetsTest {
	/**
	 * Tasks handed to the overridden AsyncTask executor; they stay here until widgetsAt runs them
	 * in order.
	 */
	private final List<Runnable> background = new ArrayList<>();
	private WeatherServer server;
	private Activity activity;

	@Before
	public void setUp() throws Exception {
		server = WeatherServer.start();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		final Application app = activity.getApplication();
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("weatherApiUrl", server.url()).commit();
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		ShadowPausedAsyncTask.overrideExecutor(background::add);
		// Clears LocationTracker's static instance field so a tracker from an earlier test is not
		// reused.
		final Field tracker = LocationTracker.class.getDeclaredField("instance");
		tracker.setAccessible(true);
		tracker.set(null, null);
		useEnglishVoice();
	}

	/** An English primary voice, as the voices app gives. */
	static void useEnglishVoice() throws Exception {
		final Constructor<VoiceManager> constructor = VoiceManager.class.getDeclaredConstructor();
		constructor.setAccessible(true);
		final VoiceManager voices = constructor.newInstance();
		voices.primaryVoice = new TtsVoiceInfo(Collections.singletonMap("locale", "en-US"));
		voices.otherVoices = new Vector<>();
		final Field voiceManager = VoiceManager.class.getDeclaredField("instance");
		voiceManager.setAccessible(true);
		voiceManager.set(null, voices);
	}

	/**
	 * Stops the local server each test started.
	 */
	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * CONNECTED maps to detailed state CONNECTED and any other state to DISCONNECTED; type is
	 * wifi, subtype 0 and availability true.
	 */
	private void wifi(NetworkInfo.State state) {
		shadowOf(activity.getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
				ShadowNetworkInfo.newInstance(state == NetworkInfo.State.CONNECTED ? NetworkInfo.DetailedState.CONNECTED
						: NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, state));
	}

	/**
	 * The widgets are built before the location arrives, so they are in place when the tracker's
	 * work runs.
	 */
	private SimpleModeWidgets widgetsAt(double latitude, double longitude) {
		final SimpleModeWidgets widgets = new SimpleModeWidgets(activity, new GridLayout(activity));
		final Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		LocationTracker.getInstance().onLocationChanged(location);
		// Takes tasks from the head one at a time and idles the main looper after each, so posted
		// results are handled before the next task. Tasks added while draining are run too,
		// because the loop rechecks the list.
		while (!background.isEmpty()) {
			background.remove(0).run();
			shadowOf(Looper.getMainLooper()).idle();
		}
		return widgets;
	}

	@Test
	public void aTapSpeaksTheWeatherOfTheLocation() {
		wifi(NetworkInfo.State.CONNECTED);
		// The expected sentence is city, temperature and conditions as the stub server and
		// geocoder give them for these coordinates.
		final SimpleModeWidgets widgets = widgetsAt(45.50, -73.57);
		widgets.itemView.findViewById(R.id.weather).performClick();
		assertEquals(Collections.singletonList("MONTRÉAL, 26°F, Light Snow"), spoken());
	}

	@Test
	public void aTapOnTheClockSpeaksTheTimeAndTheDate() {
		final SimpleModeWidgets widgets = new SimpleModeWidgets(activity, new GridLayout(activity));
		widgets.itemView.findViewById(R.id.clock).performClick();
		// Expects the time view's text, a comma, then today's date in long US format, read after
		// the click.
		assertEquals(Collections.singletonList(widgets.timeView.getText() + ", "
				+ DateFormat.getDateInstance(DateFormat.LONG, Locale.US).format(new Date())), spoken());
	}

	/**
	 * Keeps each log message that starts with "speak: " and drops those 7 characters.
	 */
	private static List<String> spoken() {
		final List<String> spoken = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			if (item.msg.startsWith("speak: ")) {
				spoken.add(item.msg.substring(7));
			}
		}
		return spoken;
	}

	@Test
	public void withoutWifiATapAsksForWifiAndLocation() {
		// With wifi down the tap starts EnableWifiLocationActivity with WIFI_LOCATION_REQUEST set,
		// instead of speaking.
		wifi(NetworkInfo.State.DISCONNECTED);
		final SimpleModeWidgets widgets = widgetsAt(45.50, -73.57);
		widgets.itemView.findViewById(R.id.weather).performClick();
		final Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(EnableWifiLocationActivity.class.getName(), intent.getComponent().getClassName());
		assertTrue(intent.getBooleanExtra("WIFI_LOCATION_REQUEST", false));
	}
}
