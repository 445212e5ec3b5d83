/*
 * Builds the magnifier's settings menu as one group of seven AppSettings preferences, with the
 * magnifier's own ones placed before the shared colour scheme and font size.
 */
package com.tallavia.iris.activity.settings;

import com.tallavia.iris.activity.R;
import com.tallavia.iris.preferences.AppSettings;
import com.tallavia.prodigi.common.menu.AbstractMenuActivity;
import com.tallavia.prodigi.common.menu.items.MenuGroup;

/**
 * The settings of the magnifier: its zoom, tilt vibration, colours and text.
 */
public class MagnifierSettings extends AbstractMenuActivity {

	@Override
	protected void initMenu() {
		final AppSettings settings = AppSettings.getInstance();
		final MenuGroup root = new MenuGroup(R.string.settings_magnifier_cat);
		root.add(settings.homeZoom);
		root.add(settings.viewMode);
		root.add(settings.contrast);
		root.add(settings.vibrationSetting);
		root.add(settings.diamondEdge);
		// colorScheme and fontSize close the group, after the five preferences that only this menu
		// lists.
		root.add(settings.colorScheme);
		root.add(settings.fontSize);
		menu.addMenu(root);
	}
}
