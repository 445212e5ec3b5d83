/*
 * Robolectric tests for SimpleModeActivity's tile grid. The tests fake installed apps in the
 * package manager, then read each grid child's label. They check three things: tiles follow
 * installs, package-removed broadcasts and the calculator setting once the settings screen
 * returns; a destroyed home stops following the city; and a real touch on the last tile starts
 * SystemSettingsActivity. Every test starts with the English-voice VoiceManager from the widgets
 * test.
 */
package com.tallavia.iris.simpleMode;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tallavia.iris.activity.R;
import com.tallavia.iris.activity.settings.SystemSettingsActivity;
import com.tallavia.iris.preferences.AppSettings;
import com.tallavia.iris.preferences.AppSettingsTest;
import com.tallavia.iris.weather.LocationTracker;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;

/** The tiles home: its tiles follow the apps installed and switched on; each tile opens its screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppSettingsTest.SettingsApplication.class)
public class SimpleModeActivityTest {

	/**
	 * Replaces the VoiceManager singleton with one whose primary voice is en-US.
	 */
	@Before
	public void setUp() throws Exception {
		SimpleModeWidgetsTest.useEnglishVoice();
	}

	private static ShadowPackageManager packages() {
		return shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
	}

	/**
	 * Makes a package launchable: for "com.tallavia.books" it registers the package plus an
	 * activity "com.tallavia.books.Main" with a MAIN/LAUNCHER filter.
	 */
	private static void install(final String name) {
		final PackageInfo app = new PackageInfo();
		app.packageName = name;
		app.applicationInfo = new ApplicationInfo();
		app.applicationInfo.packageName = name;
		packages().installPackage(app);
		final ComponentName main = new ComponentName(name, name + ".Main");
		packages().addActivityIfNotPresent(main);
		final IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		packages().addIntentFilterForActivity(main, launcher);
	}

	/**
	 * A child without a TextView under R.id.text is recorded as "widgets", which stands for the
	 * clock and weather panel in the expected lists.
	 */
	private static List<String> labels(final ViewGroup grid) {
		final List<String> labels = new ArrayList<>();
		for (int i = 0; i < grid.getChildCount(); i++) {
			final View label = grid.getChildAt(i).findViewById(R.id.text);
			labels.add(label instanceof TextView ? ((TextView) label).getText().toString() : "widgets");
		}
		return labels;
	}

	@Test
	public void theTilesAreTheAppsInstalledAndSwitchedOn() {
		install("com.tallavia.books");
		install("com.tallavia.calculator");
		// Saved before the activity is built, so the installed calculator gets no tile while books
		// does.
		AppSettings.getInstance().calculatorSetting.saveValue(false);
		final SimpleModeActivity home = Robolectric.buildActivity(SimpleModeActivity.class).setup().get();
		final ViewGroup grid = home.findViewById(R.id.grid);
		assertEquals(asList("MAGNIFIER", "BOOKS", "widgets", "SETTINGS"), labels(grid));

		// Books removed: its tile goes.
		home.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.tallavia.books")));
		// Delivers the broadcast to the activity before the labels are read again.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(asList("MAGNIFIER", "widgets", "SETTINGS"), labels(grid));

		// The calculator switched on in the settings: its tile comes back with the result.
		grid.getChildAt(2).performClick();
		// The setting is switched on while the settings screen is open; handing back the started
		// intent with result code 0 and no data is what the test waits on before reading the new
		// grid.
		AppSettings.getInstance().calculatorSetting.saveValue(true);
		shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivity(), 0, null);
		assertEquals(asList("MAGNIFIER", "widgets", "CALCULATOR", "SETTINGS"), labels(grid));
	}

	@Test
	public void aHomeThatIsGoneNoLongerFollowsTheCity() {
		// The first home goes through pause, stop and destroy, and its city view is kept so the
		// test can see it no longer changes.
		final ActivityController<SimpleModeActivity> gone = Robolectric.buildActivity(SimpleModeActivity.class).setup();
		final TextView city = gone.get().widgets.cityView;
		gone.pause().stop().destroy();
		final SimpleModeActivity home = Robolectric.buildActivity(SimpleModeActivity.class).setup().get();

		// The city is set on the LocationTracker singleton's state and listeners are notified; the
		// live home shows it upper-cased.
		LocationTracker.getInstance().state.city = "Lyon";
		LocationTracker.getInstance().state.notifyListeners();
		assertEquals("LYON", home.widgets.cityView.getText().toString());
		assertNotEquals("LYON", city.getText().toString());
	}

	@Test
	public void tappingSettingsOpensTheSystemSettings() {
		final SimpleModeActivity home = Robolectric.buildActivity(SimpleModeActivity.class).setup().get();
		final ViewGroup grid = home.findViewById(R.id.grid);
		// A touch on the screen where the tile is laid out, as the finger reaches it.
		final View tile = grid.getChildAt(grid.getChildCount() - 1);
		// Window position plus half the size gives the tile's centre. DOWN at time 0 and UP at 50
		// ms on that point go through the activity's touch dispatch rather than performClick.
		final int[] at = new int[2];
		tile.getLocationInWindow(at);
		final float x = at[0] + tile.getWidth() / 2f;
		final float y = at[1] + tile.getHeight() / 2f;
		home.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		home.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
		final Intent started = shadowOf(home).getNextStartedActivity();
		assertEquals(SystemSettingsActivity.class.getName(), started.getComponent().getClassName());
	}
}
