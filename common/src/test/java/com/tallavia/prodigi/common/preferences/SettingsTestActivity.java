/*
 * A menu screen whose only group, Settings, holds the colour scheme and sounds items of the shared
 * preferences instance, so clicking them in SettingsMenuTest changes the stored settings.
 */
package com.tallavia.prodigi.common.preferences;

import com.tallavia.prodigi.common.menu.AbstractMenuActivity;
import com.tallavia.prodigi.common.menu.items.MenuGroup;
import com.tallavia.prodigi.common.message.OcrMessage;

/**
 * A settings menu with the library's colour scheme and sounds settings.
 */
public class SettingsTestActivity extends AbstractMenuActivity {

	@Override
	protected void initMenu() {
		final MenuGroup settings = new MenuGroup(new OcrMessage("Settings"));
		settings.add(ApplicationPreferences.getInstance().colorScheme);
		settings.add(ApplicationPreferences.getInstance().sounds);
		menu.addMenu(settings);
	}
}
