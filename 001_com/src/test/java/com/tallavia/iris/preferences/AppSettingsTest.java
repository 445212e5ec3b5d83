package com.tallavia.iris.preferences;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.tallavia.iris.application.IrisApplication;
import com.tallavia.iris.application.VoiceManager;
import com.tallavia.stubs.tts.StandInVoices;

import com.tallavia.prodigi.common.application.CommonApplication;
import com.tallavia.prodigi.common.preferences.ApplicationPreferences;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
			// The reading unit's choices depend on the installed voices.
			try {
				// The voices are installed inside createPreferences, so they exist before
				// AppSettings is constructed.
				StandInVoices.install(IrisApplication.getPrimaryVoicesPath(), IrisApplication.getOtherVoicesPath());
			} catch (IOException e) {
				// Wrapped because the overridden method cannot throw a checked exception.
				throw new IllegalStateException(e);
			}
			// Reset after the install, so voice state from an earlier test is not carried into the
			// new settings.
			VoiceManager.reset();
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
	public void aScreenSeesASettingChangedSinceItLastLooked() {
		final AppSettings settings = AppSettings.getInstance();
		final Activity home = Robolectric.buildActivity(Activity.class).get();
		// A screen that has never saved a setting reports no change.
		assertFalse(settings.hasChanged(settings.booksSetting, home));

		settings.save(settings.booksSetting, home);
		settings.save(settings.generalSettings, home);
		assertFalse(settings.hasChanged(settings.booksSetting, home));

		// Changing the books setting marks both books and the general settings as changed for
		// home; calculator, never saved by home, stays unchanged.
		settings.booksSetting.selectNext(true);
		assertTrue(settings.hasChanged(settings.booksSetting, home));
		assertTrue(settings.hasChanged(settings.generalSettings, home));
		assertFalse(settings.hasChanged(settings.calculatorSetting, home));
	}

	@Test
	public void irisSettingsAreKeptAndReadBackByNewSettings() {
		assertTrue(AppSettings.hasInstance());
		final AppSettings settings = AppSettings.getInstance();
		assertTrue(settings.booksSetting.isEnabled());
		assertFalse(settings.distanceModeUsed.get());

		settings.booksSetting.selectNext(true);
		// put returns the editor; apply writes to the same shared preferences that a new
		// AppSettings reads.
		settings.distanceModeUsed.put(settings.distanceModeUsed.prefs.edit(), true).apply();

		final AppSettings readBack = new AppSettings();
		// The toggle made through the singleton is read back, while vibration keeps its default
		// enabled state.
		assertFalse(readBack.booksSetting.isEnabled());
		assertTrue(readBack.distanceModeUsed.get());
		assertTrue(readBack.vibrationSetting.isEnabled());
	}
}
