package com.tallavia.iris.settings;

import com.tallavia.iris.preferences.AppSettings;
import com.tallavia.prodigi.common.menu.MenuController;
import com.tallavia.prodigi.common.menu.items.MenuAction;
import com.tallavia.prodigi.common.preferences.items.SoundsPreference;

final class RestoreFactoryAction implements MenuAction {
	final RestoreFactoryItem item;
	final MenuController menu;
	final RestoreListener callback;

	RestoreFactoryAction(final RestoreFactoryItem item,
			final MenuController menu, final RestoreListener callback) {
		this.item = item;
		this.menu = menu;
		this.callback = callback;
	}

	@Override
	public final void execute() {
		// Read before restoring so the old and new sound themes can be compared.
		final SoundsPreference prevSoundTheme = AppSettings.getInstance().preferences.getSoundTheme();

		// Reset the settings
		AppSettings.getInstance().restoreDefaults();

		// Update theme
		this.menu.applyTheme();

		// Check if the sound theme is unchanged
		if (prevSoundTheme.equals(AppSettings.getInstance().preferences.getSoundTheme())) {
			// Sound theme unchanged: report false and show the done dialog.
			this.callback.onResult(false);
			this.menu.show(this.item.resultDialog);
		} else {
			// Sound theme changed: report true and clear the preferences. No dialog is shown from
			// here.
			this.callback.onResult(true);
			AppSettings.getInstance().preferences.clear();
		}
	}
}
