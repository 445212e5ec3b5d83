/*
 * Builds the reading settings menu as one group of three AppSettings preferences: the reading
 * unit, the speech rate and the read speed.
 */
package com.tallavia.iris.activity.settings;

import com.tallavia.iris.activity.R;
import com.tallavia.iris.preferences.AppSettings;
import com.tallavia.prodigi.common.menu.AbstractMenuActivity;
import com.tallavia.prodigi.common.menu.items.MenuGroup;

/**
 * The reading settings, opened from the magnifier's settings button.
 */
public class ConfiguratorActivity extends AbstractMenuActivity {

	@Override
	protected void initMenu() {
		final AppSettings settings = AppSettings.getInstance();
		final MenuGroup root = new MenuGroup(R.string.settings_reading_cat);
		// The image viewer's settings menu also lists all three, and the system settings list the
		// last two.
		root.add(settings.readingUnit);
		root.add(settings.speechRate);
		root.add(settings.readSpeed);
		menu.addMenu(root);
	}
}
