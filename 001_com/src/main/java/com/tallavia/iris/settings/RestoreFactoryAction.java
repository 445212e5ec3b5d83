/*
 * Runs on "yes" to a factory restore. It records the sounds setting, restores all AppSettings
 * defaults and reapplies the menu theme. If the sound value is unchanged, the listener gets false
 * and the result dialog is added and shown. Otherwise the listener gets true and the new sound
 * setting is applied, with no dialog.
 */
package com.tallavia.iris.settings;

import com.tallavia.iris.preferences.AppSettings;
import com.tallavia.prodigi.common.menu.MenuController;
import com.tallavia.prodigi.common.menu.items.MenuAction;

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
		// Must be read before restoreDefaults, since the comparison below needs the old value.
		final Boolean prevSoundTheme = AppSettings.getInstance().sounds.getValue();

		// Reset the settings
		AppSettings.getInstance().restoreDefaults();

		// Update theme
		this.menu.applyTheme();

		// Check if the sound theme is unchanged
		if (prevSoundTheme.equals(AppSettings.getInstance().sounds.getValue())) {
			this.callback.onResult(false);
			// The dialog is added before navigateTo so the controller knows it when navigating.
			this.menu.addMenu(this.item.resultDialog);
			this.menu.navigateTo(this.item.resultDialog);
		} else {
			this.callback.onResult(true);
			AppSettings.getInstance().sounds.apply();
		}
	}
}
