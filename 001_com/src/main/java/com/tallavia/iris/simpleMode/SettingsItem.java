/*
 * Settings tile with a fixed label and icon; after starting its intent, it saves the calculator
 * and books settings through the owning SimpleModeActivity.
 */
package com.tallavia.iris.simpleMode;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.tallavia.iris.activity.R;
import com.tallavia.iris.preferences.AppSettings;

/** A menu item that launches the settings activity. */
final class SettingsItem extends MenuItem {

	final SimpleModeActivity activity;

	SettingsItem(final SimpleModeActivity activity, final Intent intent, final Activity act, final boolean center, final ViewGroup menuGrid) {
		super(R.string.app_settings_name, R.drawable.ic_prodigi_settings, intent, act, center, menuGrid);
		this.activity = activity;
	}

	@Override
	public final void launch(final Activity activity) {
		// Mark the calculator and books settings as seen
		super.launch(activity);
		// The parameter named activity is the one passed to super.launch, while these saves use
		// the field; they pair with the hasChanged checks on the same two settings in
		// onActivityResult.
		AppSettings.getInstance().save(AppSettings.getInstance().calculatorSetting, this.activity);
		AppSettings.getInstance().save(AppSettings.getInstance().booksSetting, this.activity);
	}
}
