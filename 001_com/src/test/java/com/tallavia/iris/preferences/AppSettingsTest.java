package com.tallavia.iris.preferences;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tallavia.prodigi.common.application.CommonApplication;
import com.tallavia.prodigi.common.preferences.ApplicationPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppSettingsTest.SettingsApplication.class)
public class AppSettingsTest {

	/**
	 * An application that makes Iris's settings, as IrisApplication does.
	 */
	public static class SettingsApplication extends CommonApplication {
		@Override
		protected ApplicationPreferences createPreferences() {
			return new AppSettings();
		}

		@Override
		protected void onFirstActivityStarted() {
		}

		@Override
		protected void onLastActivityStopped() {
		}
	}

	@Test
	public void irisSettingsAreKeptAndReadBackByNewSettings() {
		assertTrue(AppSettings.hasInstance());
		final AppSettings settings = AppSettings.getInstance();
		assertTrue(settings.booksSetting.isEnabled());
		assertFalse(settings.distanceModeUsed.get());

		settings.booksSetting.selectNext(true);
		settings.distanceModeUsed.put(settings.distanceModeUsed.prefs.edit(), true).apply();

		final AppSettings readBack = new AppSettings();
		assertFalse(readBack.booksSetting.isEnabled());
		assertTrue(readBack.distanceModeUsed.get());
		assertTrue(readBack.vibrationSetting.isEnabled());
	}
}
