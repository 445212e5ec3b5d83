package com.tallavia.iris.activity.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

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

@RunWith(RobolectricTestRunner.class)
@Config(application = AppSettingsTest.SettingsApplication.class)
public class SystemSettingsActivityTest {

	private SystemSettingsActivity activity;

	@Before
	public void open() {
		activity = Robolectric.buildActivity(SystemSettingsActivity.class).setup().get();
	}

	private String title() {
		return activity.menu.currentMenu.getTitle().text;
	}

	/** The titles of the current menu's items */
	private String items() {
		final StringBuilder text = new StringBuilder();
		for (final MenuItem item : activity.menu.currentMenu.getItems()) {
			text.append(item.getTitle().text).append('|');
		}
		return text.toString();
	}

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
		final int position = indexOf(title) + list.getHeaderViewsCount();
		list.setSelection(position);
		ShadowLooper.idleMainLooper();
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position,
				list.getAdapter().getItemId(position));
		ShadowLooper.idleMainLooper();
	}

	private String row(final String title) {
		final MenuListView list = activity.menu.menuView.listView;
		final int position = indexOf(title) + list.getHeaderViewsCount();
		list.setSelection(position);
		ShadowLooper.idleMainLooper();
		return ((TextView) list.getChildAt(position - list.getFirstVisiblePosition())).getText().toString();
	}

	@Test
	public void opensWithItsMenus() {
		assertEquals("Settings", title());
		final String items = items();
		for (final String item : new String[] { "Applications", "Screen brightness", "Speech rate",
				"Reading speed", "Wi-Fi", "Restore factory settings", "Software update" }) {
			assertTrue(item + " in " + items, items.contains("|" + item + "|"));
		}
	}

	@Test
	public void speechRateChangedInItsMenuIsShownStoredAndReadBack() {
		assertEquals("Speech rate: Normal", row("Speech rate"));
		select("Speech rate");
		assertEquals("Speech rate: Fast", row("Speech rate"));
		assertEquals(3, new AppSettings().speechRate.readSavedIndex());
	}

	@Test
	public void applicationsSwitchBooksAndCalculator() {
		select("Applications");
		assertEquals("Applications", title());
		assertEquals("Books|Calculator|", items());
		select("Calculator");
		assertTrue(new AppSettings().booksSetting.isEnabled());
		assertFalse(new AppSettings().calculatorSetting.isEnabled());
	}

	@Test
	public void restoreFactoryAsksThenRestores() {
		select("Speech rate");
		select("Restore factory settings");
		assertEquals("Restore factory settings", title());
		select("No");
		assertEquals("Settings", title());
		assertEquals(3, AppSettings.getInstance().speechRate.readSavedIndex());

		select("Restore factory settings");
		select("Yes");
		assertEquals(2, new AppSettings().speechRate.readSavedIndex());
		assertEquals("The factory settings are restored.", title());
		select("OK");
		assertEquals("Settings", title());
		assertEquals("Speech rate: Normal", row("Speech rate"));
	}

	@Test
	public void eachScreensSettingsOpenWithTheirItems() {
		final Class<?>[] screens = { ImageViewerSettings.class, BasicImageViewerSettings.class, DistanceSettings.class,
				GallerySettings.class, MagnifierSettings.class, ConfiguratorActivity.class };
		final String[] firstItems = { "Font size", "Colour scheme", "Colour scheme", "Colour scheme", "Preferred zoom",
				"Speech rate" };
		for (int i = 0; i < screens.length; i++) {
			final AbstractMenuActivity screen = (AbstractMenuActivity) Robolectric
					.buildActivity(screens[i].asSubclass(AbstractMenuActivity.class)).setup().get();
			assertEquals(firstItems[i], screen.menu.currentMenu.getItems().get(0).getTitle().text);
		}
		final ImageViewerSettings viewer = Robolectric.buildActivity(ImageViewerSettings.class).setup().get();
		final MenuListView list = viewer.menu.menuView.listView;
		final int position = 4 + list.getHeaderViewsCount();
		list.setSelection(position);
		ShadowLooper.idleMainLooper();
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position,
				list.getAdapter().getItemId(position));
		ShadowLooper.idleMainLooper();
		assertEquals("Single tap: Off",
				((TextView) list.getChildAt(position - list.getFirstVisiblePosition())).getText().toString());
		assertFalse(new AppSettings().singleTapEnabled.isEnabled());
	}
}
