/*
 * Tests the home carousel against a shadow package manager. install registers an app with a
 * launcher activity, and waitForLoad runs the main looper until the background load has ended and
 * every item has its page. pages then reads the page titles back in order. The tests check the
 * order of the items, that a tap on the settings item starts the settings activity, that the
 * result from that activity reloads the items, and that a package-added broadcast inserts the new
 * app without moving the current item. A setting saved before the activity is built is read by the
 * carousel on its first load.
 */
package com.tallavia.iris.activity;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.tallavia.iris.activity.settings.SystemSettingsActivity;
import com.tallavia.iris.preferences.AppSettings;
import com.tallavia.iris.preferences.AppSettingsTest;
import com.tallavia.iris.view.CarouselView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;

/** The carousel home: one item per application installed and switched on, then the settings. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppSettingsTest.SettingsApplication.class)
public class ApplicationCarouselActivityTest {

	/**
	 * Registers a package whose ".Main" activity answers MAIN with CATEGORY_LAUNCHER, so a query
	 * for launcher activities finds it. For "com.tallavia.books" the activity is
	 * "com.tallavia.books.Main".
	 */
	static void install(final String name) {
		final ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		final PackageInfo app = new PackageInfo();
		app.packageName = name;
		app.applicationInfo = new ApplicationInfo();
		app.applicationInfo.packageName = name;
		packages.installPackage(app);
		final ComponentName main = new ComponentName(name, name + ".Main");
		packages.addActivityIfNotPresent(main);
		final IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		packages.addIntentFilterForActivity(main, launcher);
	}

	/** Waits for the carousel's load and for the pages that it makes in the background. */
	public static void waitForLoad(final CarouselBaseActivity carousel) throws InterruptedException {
		// Polls at most 500 times with a 10 ms sleep, about five seconds in all, while the load
		// task is still set or there are fewer pages than items. On timeout it returns quietly and
		// leaves the asserts that follow to fail.
		for (int i = 0; i < 500 && (carousel.loadTask != null
				|| carousel.carouselView.getPageContainer().getChildCount() < carousel.items.size()); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		// A last idle runs any main-thread work posted after the condition was met.
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static List<String> pages(final CarouselBaseActivity carousel) {
		final ViewGroup container = carousel.carouselView.getPageContainer();
		final List<String> titles = new ArrayList<>();
		for (int i = 0; i < container.getChildCount(); i++) {
			titles.add(CarouselView.getPageTextView(container, i).getText().toString());
		}
		return titles;
	}

	/**
	 * Sends a down and an up at the same point 50 ms apart, so the two form one short tap at a
	 * single spot.
	 */
	static void tap(final CarouselBaseActivity carousel, final float x, final float y) {
		final long now = SystemClock.uptimeMillis();
		carousel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		carousel.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void theItemsAreTheAppsThenTheSettingsAndATapOpensOne() throws Exception {
		install("com.tallavia.books");
		install("com.tallavia.calculator");
		// The calculator is installed but switched off here, so it is missing from the first list
		// even though BOOKS appears.
		AppSettings.getInstance().calculatorSetting.saveValue(false);
		final ApplicationCarouselActivity home = Robolectric.buildActivity(ApplicationCarouselActivity.class).setup().get();
		waitForLoad(home);
		assertEquals(asList("MAGNIFIER", "DISTANCE", "GALLERY", "BOOKS", "SETTINGS"), pages(home));

		// On the settings item, a tap in the middle of the screen opens the settings.
		home.scrollToPosition(4);
		// Runs the posted scroll before tapping, so the tap lands on the settings item.
		shadowOf(Looper.getMainLooper()).idle();
		tap(home, home.carouselView.getWidth() / 2f, home.carouselView.getHeight() / 2f);
		final Intent started = shadowOf(home).getNextStartedActivity();
		assertEquals(SystemSettingsActivity.class.getName(), started.getComponent().getClassName());

		// The calculator switched on in the settings: its item comes with the result, and the
		// carousel stays on the settings.
		AppSettings.getInstance().calculatorSetting.saveValue(true);
		// Hands back result code 0 with no data for the settings intent; this makes the carousel
		// load its items again, which waitForLoad then waits for.
		shadowOf(home).receiveResult(started, 0, null);
		waitForLoad(home);
		assertEquals(asList("MAGNIFIER", "DISTANCE", "GALLERY", "BOOKS", "CALCULATOR", "SETTINGS"), pages(home));
	}

	@Test
	public void anInstalledAppJoinsBeforeTheCurrentItem() throws Exception {
		final ApplicationCarouselActivity home = Robolectric.buildActivity(ApplicationCarouselActivity.class).setup().get();
		waitForLoad(home);
		assertEquals(asList("MAGNIFIER", "DISTANCE", "GALLERY", "SETTINGS"), pages(home));
		// Index 3 is SETTINGS, the last of the four items.
		home.scrollToPosition(3);
		shadowOf(Looper.getMainLooper()).idle();

		install("com.tallavia.books");
		// The broadcast carries the package in a "package:" URI. The new item goes in before
		// SETTINGS, which moves to index 4 and stays the current item.
		home.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.tallavia.books")));
		shadowOf(Looper.getMainLooper()).idle();
		waitForLoad(home);
		assertEquals(asList("MAGNIFIER", "DISTANCE", "GALLERY", "BOOKS", "SETTINGS"), pages(home));
		assertEquals("SETTINGS", home.getCurrentItem().getTitle().text.toUpperCase());
	}
}
