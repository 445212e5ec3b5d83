/*
 * Declares the angle correction on/off setting, stored under angleCorrection with the
 * settings_angle_correction title and true as its default value.
 */
package com.tallavia.iris.preferences;

import android.content.SharedPreferences;

import com.tallavia.iris.activity.R;
import com.tallavia.prodigi.common.preferences.PreferenceRegistry;
import com.tallavia.prodigi.common.preferences.items.BooleanPreference2;

public final class AngleCorrectionPref extends BooleanPreference2 {

	public AngleCorrectionPref(SharedPreferences appPreferences, PreferenceRegistry listener) {
		super(appPreferences, "angleCorrection", listener, R.string.settings_angle_correction);
		setDefaultValue(true);
	}

}
