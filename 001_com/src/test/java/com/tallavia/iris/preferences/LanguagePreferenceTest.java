package com.tallavia.iris.preferences;

import static org.junit.Assert.assertEquals;

import com.tallavia.iris.activity.settings.SystemSettingsActivity;
import com.tallavia.prodigi.common.menu.items.MenuItem;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppSettingsTest.SettingsApplication.class)
public class LanguagePreferenceTest {

	@Test
	public void theChosenLanguageIsAppliedAndTheVoiceFollowsIt() {
		final SystemSettingsActivity screen = Robolectric.buildActivity(SystemSettingsActivity.class).setup().get();
		final StringBuilder titles = new StringBuilder();
		// Titles are joined with a trailing bar, so the checks below match whole titles between
		// bars rather than substrings.
		for (final MenuItem item : screen.menu.currentMenu.getItems()) {
			titles.append(item.getTitle().text).append('|');
		}
		assertEquals(true, titles.toString().contains("|Voice|"));
		assertEquals(true, titles.toString().contains("|Language|"));

		final AppSettings settings = AppSettings.getInstance();
		assertEquals(Locale.US, settings.languageSetting.getLocale());
		assertEquals("en-US", settings.speechVoice.getCurrentVoiceName());

		// Selecting by index through indexOf goes the same way a menu choice does, updating the
		// locale and the voice together.
		settings.languageSetting.selectOption(settings.languageSetting.indexOf("fr-FR"));
		assertEquals(Locale.FRANCE, Locale.getDefault());
		assertEquals("fr-FR", settings.speechVoice.getCurrentVoiceName());

		final AppSettings readBack = new AppSettings();
		assertEquals(Locale.FRANCE, readBack.languageSetting.getLocale());
		assertEquals("fr-FR", readBack.languagePreference.getString());
		assertEquals("fr-FR", readBack.speechVoice.getCurrentVoiceName());
	}

	@Test
	public void aLocaleFallsBackToTheFirstVoiceOfItsLanguage() {
		final LanguagePreference language = AppSettings.getInstance().languageSetting;
		// fr-CA has no option of its own and maps to 1, the fr-FR option; de-DE, with no option of
		// its language, falls back to 0, the first one.
		assertEquals(1, language.findIndexForLocale("fr-CA"));
		assertEquals(0, language.findIndexForLocale("de-DE"));
	}
}
