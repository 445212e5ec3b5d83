/*
 * Applications sub-category group holding the books and calculator setting items, the same objects
 * kept by the AppSettings singleton.
 */
package com.tallavia.iris.settings;

import com.tallavia.iris.activity.R;
import com.tallavia.iris.preferences.AppSettings;
import com.tallavia.prodigi.common.menu.items.MenuGroup;

public final class ApplicationsSettingsMenu extends MenuGroup {

	public ApplicationsSettingsMenu() {
		super(R.string.settings_applications_sub_cat);

		this.add(AppSettings.getInstance().booksSetting);

		this.add(AppSettings.getInstance().calculatorSetting);
	}
}
