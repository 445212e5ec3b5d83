/*
 * Builds the device's root settings menu by mixing ten preferences of AppSettings with entries
 * built here, some of which are given the menu, the root group or this activity. As its
 * RestoreListener, it rebuilds itself through recreate() when a factory restore reports a changed
 * sound theme.
 */
package com.tallavia.iris.activity.settings;

import com.tallavia.iris.activity.R;
import com.tallavia.iris.preferences.AppSettings;
import com.tallavia.iris.preferences.LanguageMenu;
import com.tallavia.iris.settings.AboutSettingsMenu;
import com.tallavia.iris.settings.ApplicationsSettingsMenu;
import com.tallavia.iris.settings.BrightnessMenuItem;
import com.tallavia.iris.settings.DeleteGalleryItem;
import com.tallavia.iris.settings.ExitAndroidItem;
import com.tallavia.iris.settings.RestoreFactoryItem;
import com.tallavia.iris.settings.RestoreListener;
import com.tallavia.iris.settings.SoftwareUpdateItem;
import com.tallavia.iris.settings.WifiMenuItem;
import com.tallavia.prodigi.common.menu.MenuActivityWithBattery;
import com.tallavia.prodigi.common.menu.items.MenuGroup;
import com.tallavia.prodigi.common.preferences.PreferenceRegistry;

/**
 * The device's settings, opened from the home's settings tile: the settings of every screen and
 * those of the system.
 */
public class SystemSettingsActivity extends MenuActivityWithBattery implements RestoreListener {

	@Override
	protected MenuGroup createRootMenu() {
		return new MenuGroup(R.string.app_settings_name);
	}

	@Override
	protected void addRootItems() {
		// settings is read once from the singleton, and the ten preferences added below are fields
		// of that one object.
		final AppSettings settings = AppSettings.getInstance();
		rootMenu.add(new AboutSettingsMenu());
		rootMenu.add(new ApplicationsSettingsMenu());
		rootMenu.add(settings.colorScheme);
		rootMenu.add(settings.fontSize);
		rootMenu.add(settings.locatorColor);
		rootMenu.add(settings.confirmationPrompt);
		rootMenu.add(settings.sounds);
		rootMenu.add(settings.homePreference);
		// Brightness is the only root entry built over the PreferenceRegistry, rather than taken
		// from AppSettings or given the activity or the menu.
		rootMenu.add(new BrightnessMenuItem(PreferenceRegistry.getInstance()));
		rootMenu.add(settings.autoShutoff);
		rootMenu.add(settings.speechVoice);
		rootMenu.add(settings.speechRate);
		rootMenu.add(settings.readSpeed);
		rootMenu.add(new LanguageMenu());
		rootMenu.add(new WifiMenuItem(this));
		rootMenu.add(new DeleteGalleryItem(menu));
		// RestoreFactoryItem is given the menu, rootMenu and this activity, which is the
		// RestoreListener whose onResult below takes a restore's result.
		rootMenu.add(new RestoreFactoryItem(menu, rootMenu, this));
		rootMenu.add(new SoftwareUpdateItem(this));
		rootMenu.add(new ExitAndroidItem(this));
	}

	/**
	 * After a factory restore: a new sound theme needs the screen made again, otherwise the
	 * restore's message is shown.
	 */
	@Override
	public void onResult(final boolean soundThemeChanged) {
		if (soundThemeChanged) {
			recreate();
		}
	}
}
