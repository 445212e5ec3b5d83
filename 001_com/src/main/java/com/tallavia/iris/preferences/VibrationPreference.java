/*
 * On/off vibration setting stored under "vibrationPref", with the texts for on and off given to
 * ColorPairPreference.
 */
package com.tallavia.iris.preferences;

import android.content.SharedPreferences;

import com.tallavia.iris.activity.R;
import com.tallavia.prodigi.common.preferences.PreferenceRegistry;
import com.tallavia.prodigi.common.preferences.items.ColorPairPreference;

public final class VibrationPreference extends ColorPairPreference {

	public VibrationPreference(SharedPreferences preferences, PreferenceRegistry helper) {
		super(
				preferences,
				"vibrationPref",
				helper,
				R.string.settings_vibrations,
				R.string.settings_vibrations_on,
				R.string.settings_vibrations_off);

		//Set the default to true, then apply the stored value
		setDefaultValue(true);
		// A preference that was never saved reads as true, so vibration starts on.
		saveValue(preferences.getBoolean(key, true));

	}

}
