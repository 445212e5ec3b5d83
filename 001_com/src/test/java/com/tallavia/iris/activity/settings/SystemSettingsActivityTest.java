/*
 * Robolectric tests that drive the settings screen through its real menu list view. The helpers
 * read the current menu's title and item titles, scroll to an item's row and click it or read its
 * text. Each test then checks what the menu shows and what a fresh AppSettings reads back from
 * storage. Before each test open builds a new activity, so every test starts at the top "Settings"
 * menu with the settings application's values.
 */
package com.tallavia.iris.activity.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.widget.TextView;

import com.tallavia.iris.application.IrisApplication;

import com.tallavia.iris.preferences.AppSettings;
import com.tallavia.iris.preferences.AppSettingsTest;
import com.tallavia.prodigi.common.menu.items.MenuItem;
import com.tallavia.prodigi.common.menu.AbstractMenuActivity;
import com.tallavia.prodigi.common.menu.MenuListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppSettingsTest.SettingsApplication.class)
public class SystemSettingsActivityTest {

	/**
	 * Rebuilt before each test by open; the About test replaces it so that the new activity sees a
	 * package installed after the first was built.
	 */
	private SystemSettingsActivity activity;

	@Before
	public void open() {
		activity = Robolectric.buildActivity(SystemSettingsActivity.class).setup().get();
	}

	/**
	 * The title changes as select enters a submenu or a confirmation, and goes back to "Settings"
	 * once one is answered.
	 */
	private String title() {
		return activity.menu.currentMenu.getTitle().text;
	}

	/** The titles of the current menu's items */
	private String items() {
		// Each title is followed by '|', so a menu with two items reads "Books|Calculator|". A
		// title can then be matched exactly by searching for it between two bars.
		final StringBuilder text = new StringBuilder();
		for (final MenuItem item : activity.menu.currentMenu.getItems()) {
			text.append(item.getTitle().text).append('|');
		}
		return text.toString();
	}

	/**
	 * The index counts only the menu's items. If the title is missing, the AssertionError lists
	 * every title in the menu, so a renamed item fails with the menu's actual contents.
	 */
	private int indexOf(final String title) {
		for (int i = 0; i < activity.menu.currentMenu.getItems().size(); i++) {
			if (activity.menu.currentMenu.getItems().get(i).getTitle().text.equals(title)) {
				return i;
			}
		}
		throw new AssertionError(title + " not in " + items());
	}

	/** Scrolls to the row of the current menu's item and clicks it */
	private void select(final String title) {
		final MenuListView list = activity.menu.menuView.listView;
		// List positions count the header views before the items: with one header, item 2 is at
		// position 3.
		final int position = indexOf(title) + list.getHeaderViewsCount();
		// setSelection only asks the list to scroll. Idling the main looper lets layout run, so
		// the row has a child view before getChildAt is called.
		list.setSelection(position);
		ShadowLooper.idleMainLooper();
		// getChildAt takes an index among the visible children, so the first visible position is
		// subtracted. For example, position 12 with first visible position 9 is child 3.
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position,
				list.getAdapter().getItemId(position));
		// Idling again runs the work the click posted, such as a menu change or a stored value,
		// before the test asserts on it.
		ShadowLooper.idleMainLooper();
	}

	private String row(final String title) {
		final MenuListView list = activity.menu.menuView.listView;
		final int position = indexOf(title) + list.getHeaderViewsCount();
		list.setSelection(position);
		ShadowLooper.idleMainLooper();
		// The row's text carries the item's current value as well as its name, for example "Speech
		// rate: Normal".
		return ((TextView) list.getChildAt(position - list.getFirstVisiblePosition())).getText().toString();
	}

	@Test
	public void opensWithItsMenus() {
		assertEquals("Settings", title());
		final String items = items();
		for (final String item : new String[] { "About", "Applications", "Screen brightness", "Speech rate",
				"Reading speed", "Wi-Fi", "Delete gallery", "Restore factory settings", "Software update", "Exit to Android" }) {
			assertTrue(item + " in " + items, items.contains("|" + item + "|"));
		}
	}

	@Test
	public void speechRateChangedInItsMenuIsShownStoredAndReadBack() {
		assertEquals("Speech rate: Normal", row("Speech rate"));
		// One click moves the rate a single step, from Normal to Fast. The stored index goes from
		// 2, the factory value checked in the restore test, to 3.
		select("Speech rate");
		assertEquals("Speech rate: Fast", row("Speech rate"));
		assertEquals(3, new AppSettings().speechRate.readSavedIndex());
	}

	@Test
	public void applicationsSwitchBooksAndCalculator() {
		select("Applications");
		assertEquals("Applications", title());
		// Calculator is switched off by one click, and Books stays on.
		assertEquals("Books|Calculator|", items());
		select("Calculator");
		assertTrue(new AppSettings().booksSetting.isEnabled());
		assertFalse(new AppSettings().calculatorSetting.isEnabled());
	}

	@Test
	public void restoreFactoryAsksThenRestores() {
		// The rate is raised to index 3 first so the restore has a change to undo. "No" keeps 3,
		// and "Yes" brings back 2.
		select("Speech rate");
		select("Restore factory settings");
		assertEquals("Restore factory settings", title());
		select("No");
		assertEquals("Settings", title());
		assertEquals(3, AppSettings.getInstance().speechRate.readSavedIndex());

		select("Restore factory settings");
		select("Yes");
		assertEquals(2, new AppSettings().speechRate.readSavedIndex());
		// After "Yes", a message menu titled with the result is shown, and its "OK" returns to the
		// top menu.
		assertEquals("The factory settings are restored.", title());
		select("OK");
		assertEquals("Settings", title());
		assertEquals("Speech rate: Normal", row("Speech rate"));
	}

	@Test
	public void eachScreensSettingsOpenWithTheirItems() {
		// screens and firstItems are paired by index, so the two arrays must keep the same length
		// and order.
		final Class<?>[] screens = { ImageViewerSettings.class, BasicImageViewerSettings.class, DistanceSettings.class,
				GallerySettings.class, MagnifierSettings.class, ConfiguratorActivity.class };
		final String[] firstItems = { "Font size", "Colour scheme", "Colour scheme", "Colour scheme", "Preferred zoom",
				"Reading unit" };
		for (int i = 0; i < screens.length; i++) {
			// asSubclass throws ClassCastException for any listed screen that is not an
			// AbstractMenuActivity.
			final AbstractMenuActivity screen = (AbstractMenuActivity) Robolectric
					.buildActivity(screens[i].asSubclass(AbstractMenuActivity.class)).setup().get();
			assertEquals(firstItems[i], screen.menu.currentMenu.getItems().get(0).getTitle().text);
		}
		final ImageViewerSettings viewer = Robolectric.buildActivity(ImageViewerSettings.class).setup().get();
		final MenuListView list = viewer.menu.menuView.listView;
		// Item 5 of the image viewer's menu is the single-tap switch. One click turns it off,
		// which shows in the row and in the stored setting.
		final int position = 5 + list.getHeaderViewsCount();
		list.setSelection(position);
		ShadowLooper.idleMainLooper();
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position,
				list.getAdapter().getItemId(position));
		ShadowLooper.idleMainLooper();
		assertEquals("Single tap: Off",
				((TextView) list.getChildAt(position - list.getFirstVisiblePosition())).getText().toString());
		assertFalse(new AppSettings().singleTapEnabled.isEnabled());
	}

	@Test
	public void aboutShowsTheVersionsSerialNumberAndModel() {
		// A Books package with version 2.1 is registered with the package manager. Calculator is
		// not registered, so About has no row for it.
		final PackageInfo books = new PackageInfo();
		books.packageName = "com.tallavia.books";
		books.versionName = "2.1";
		books.applicationInfo = new ApplicationInfo();
		books.applicationInfo.packageName = books.packageName;
		shadowOf(activity.getPackageManager()).installPackage(books);
		activity = Robolectric.buildActivity(SystemSettingsActivity.class).setup().get();
		select("About");
		final String about = items();
		// A version whose package is not installed shows nothing after the colon.
		assertTrue(about, about.startsWith("Software version: 1.0|Voices version: |"));
		assertTrue(about, about.contains("|Books version: 2.1|Updater version: |Serial number: unknown|"));
		assertFalse(about, about.contains("Calculator version"));
		// The final "||" means that one item with an empty title follows the Android version.
		assertTrue(about, about.endsWith("|Model: " + Build.MODEL + "|Android version: " + Build.VERSION.RELEASE + "||"));
	}

	@Test
	public void deleteGalleryAsksThenDeletesImagesAndTexts() throws IOException {
		// One image is placed inside a gallery subfolder and one text file in the text folder, so
		// the test can see what deletion removes.
		final File image = new File(IrisApplication.imagesFolder, "Letters/0000001.jpg");
		final File text = new File(IrisApplication.textFolder, "note.txt");
		image.getParentFile().mkdirs();
		text.getParentFile().mkdirs();
		assertTrue(image.createNewFile() && text.createNewFile());

		select("Delete gallery");
		assertEquals("Delete gallery", title());
		select("No");
		assertEquals("Settings", title());
		assertTrue(image.exists() && text.exists());

		select("Delete gallery");
		select("Yes");
		assertEquals("Settings", title());
		// "Yes" removes the image's whole subfolder and the text file, but the text folder itself
		// is kept.
		assertFalse(image.getParentFile().exists());
		assertFalse(text.exists());
		assertTrue(new File(IrisApplication.textFolder).exists());
	}
}
