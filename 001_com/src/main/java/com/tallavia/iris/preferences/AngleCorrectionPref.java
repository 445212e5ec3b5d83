package com.tallavia.iris.preferences;

import android.content.SharedPreferences;

import com.tallavia.iris.activity.R;
import com.tallavia.prodigi.common.preferences.PreferencesHelper;
import com.tallavia.prodigi.common.preferences.items.ColorSchemePreference;

public final class AngleCorrectionPref extends ColorSchemePreference {

	public AngleCorrectionPref(SharedPreferences appPreferences, PreferencesHelper listener) {
		super(appPreferences, "angleCorrection", listener, R.string.settings_angle_correction);
		// Used as an on/off toggle that is on until the user switches it off.
		setDefaultValue(true);
	}

}
