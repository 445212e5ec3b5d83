/*
 * Drives the settings menus through their list views under Robolectric. select finds an item's
 * index by title, scrolls its row into view and clicks it, idling the main looper around the click
 * so the resulting menu change or activity start is done. The tests check that choices are stored,
 * by reading them back through a new AppSettings or ImageProcessingList. They also check the
 * intents started: the language download list and the updater. Which updater activity resolves is
 * controlled by a resolve entry registered on the shadow package manager.
 */
package com.tallavia.iris.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.widget.TextView;

import com.tallavia.iris.activity.settings.MagnifierSettings;
import com.tallavia.iris.activity.settings.SystemSettingsActivity;
import com.tallavia.iris.imageprocessing.ImageProcessingList;
import com.tallavia.iris.update.language.LanguageListDownloadActivity;
import com.tallavia.prodigi.common.menu.AbstractMenuActivity;
import com.tallavia.prodigi.common.menu.MenuListView;
import com.tallavia.prodigi.common.menu.items.MenuItem;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppSettingsTest.SettingsApplication.class)
public class SettingsMenuTest {

	/**
	 * Joins the titles of the current menu's items, each followed by a bar, for whole-list
	 * comparison.
	 */
	private static String items(final AbstractMenuActivity screen) {
		final StringBuilder text = new StringBuilder();
		for (final MenuItem item : screen.menu.currentMenu.getItems()) {
			text.append(item.getTitle().text).append('|');
		}
		return text.toString();
	}

	/** Scrolls to the row of the current menu's item and clicks it */
	public static void select(final AbstractMenuActivity screen, final String title) {
		// Linear search by title; a title that is absent runs past the end and throws
		// IndexOutOfBoundsException.
		int index = 0;
		while (!screen.menu.currentMenu.getItems().get(index).getTitle().text.equals(title)) {
			index++;
		}
		final MenuListView list = screen.menu.menuView.listView;
		// List positions count the header rows first: item index 2 under one header is position 3.
		final int position = index + list.getHeaderViewsCount();
		// setSelection scrolls the row into view, and idling lets layout create its child view
		// before the click.
		list.setSelection(position);
		ShadowLooper.idleMainLooper();
		// getChildAt takes an index among the visible children, hence subtracting the first
		// visible position.
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position,
				list.getAdapter().getItemId(position));
		// Idles again so the effects posted by the click run before the caller's assertions.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void aLanguageChosenInItsMenuIsStoredAndReadBack() {
		final SystemSettingsActivity screen = Robolectric.buildActivity(SystemSettingsActivity.class).setup().get();
		select(screen, "Language");
		assertEquals("Language", screen.menu.currentMenu.getTitle().text);
		// One item per installed voice, English first, then the other language entry.
		assertEquals("English (USA)|Fran\u00e7ais (France)|Other language|", items(screen));

		select(screen, "Fran\u00e7ais (France)");
		assertEquals(Locale.FRANCE, Locale.getDefault());
		// A new AppSettings reads the stored locale, so the choice was saved as well as applied.
		assertEquals(Locale.FRANCE, new AppSettings().languageSetting.getLocale());
	}

	@Test
	public void otherLanguageOpensTheLanguagesToDownload() {
		final SystemSettingsActivity screen = Robolectric.buildActivity(SystemSettingsActivity.class).setup().get();
		select(screen, "Language");
		select(screen, "Other language");
		// getNextStartedActivity also removes the intent from the shadow's record, so a later call
		// sees only newer starts.
		final Intent started = shadowOf(screen).getNextStartedActivity();
		assertEquals(LanguageListDownloadActivity.class.getName(), started.getComponent().getClassName());

		final LanguageListDownloadActivity list = Robolectric.buildActivity(LanguageListDownloadActivity.class, started)
				.setup().get();
		final String languages = items(list);
		// The download list starts with these languages and leaves out English and French, the
		// installed voices.
		assertTrue(languages, languages.startsWith("Arabic|Czech|Danish|German|Spanish|Finnish|Italian|"));
		assertTrue(languages, !languages.contains("English") && !languages.contains("French"));

		// German goes to the updater, which downloads it.
		final Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage("com.tallavia.prodigiupdater");
		// Registers a launcher entry for the updater package so the package manager resolves it;
		// the software-update test has no such entry.
		final ResolveInfo updater = new ResolveInfo();
		updater.activityInfo = new ActivityInfo();
		updater.activityInfo.packageName = "com.tallavia.prodigiupdater";
		updater.activityInfo.name = "com.tallavia.prodigiupdater.UpdateActivity";
		shadowOf(list.getPackageManager()).addResolveInfoForIntent(launcher, updater);
		select(list, "German");
		final Intent download = shadowOf(list).getNextStartedActivity();
		assertEquals("com.tallavia.prodigiupdater", download.getComponent().getPackageName());
		// The chosen language travels as the code "DE" in the extra "Language", and the list
		// finishes itself.
		assertEquals("DE", download.getStringExtra("Language"));
		assertTrue(list.isFinishing());
	}

	@Test
	public void softwareUpdateWithoutTheUpdaterLeavesTheSettingsOpen() {
		final SystemSettingsActivity screen = Robolectric.buildActivity(SystemSettingsActivity.class).setup().get();
		select(screen, "Software update");
		// With no updater resolvable, nothing is started and the settings screen stays open.
		assertNull(shadowOf(screen).getNextStartedActivity());
		assertFalse(screen.isFinishing());
	}

	private static String row(final AbstractMenuActivity screen, final int index) {
		final MenuListView list = screen.menu.menuView.listView;
		// Same position arithmetic as select, turned into an index among visible children; the row
		// must be on screen.
		return ((TextView) list.getChildAt(index + list.getHeaderViewsCount() - list.getFirstVisiblePosition())).getText()
				.toString();
	}

	@Test
	public void theMagnifierModeAndContrastChangedInTheirMenuAreStored() {
		// Sets Build.MODEL for this test only; Robolectric resets ShadowBuild between tests.
		ShadowBuild.setModel("PGI400");
		final MagnifierSettings screen = Robolectric.buildActivity(MagnifierSettings.class).setup().get();
		select(screen, "Mode");
		// Selecting Mode changes the value in place: row 1 now shows Multi-capture, and the stored
		// view mode is no longer live.
		assertEquals("Mode: Multi-capture", row(screen, 1));
		assertFalse(new AppSettings().viewMode.isLiveMode());

		final String before = AppSettings.getInstance().getProcessingList().getTitle();
		select(screen, "Contrast");
		final String after = AppSettings.getInstance().getProcessingList().getTitle();
		// Contrast steps the processing list from Color to Positive; a new ImageProcessingList
		// reads the same title back.
		assertEquals("Color|Positive", before + "|" + after);
		assertEquals("Contrast: Positive", row(screen, 2));
		assertEquals(after, new ImageProcessingList().getTitle());
	}
}
