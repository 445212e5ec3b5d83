/*
 * Builds the distance viewer's settings menu as one group that holds only the colour scheme and
 * font size preferences of AppSettings.
 */
package com.tallavia.iris.activity.settings;

import com.tallavia.iris.activity.R;
import com.tallavia.iris.preferences.AppSettings;
import com.tallavia.prodigi.common.menu.AbstractMenuActivity;
import com.tallavia.prodigi.common.menu.items.MenuGroup;

/**
 * The settings of the distance viewer.
 */
public class DistanceSettings extends AbstractMenuActivity {

	@Override
	protected void initMenu() {
		final AppSettings settings = AppSettings.getInstance();
		final MenuGroup root = new MenuGroup(R.string.settings_distance_cat);
		// These two preferences also close the magnifier's settings group.
		root.add(settings.colorScheme);
		root.add(settings.fontSize);
		menu.addMenu(root);
	}
}
