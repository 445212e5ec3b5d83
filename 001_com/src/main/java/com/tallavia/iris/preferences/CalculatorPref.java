package com.tallavia.iris.preferences;

import android.content.SharedPreferences;

import com.tallavia.iris.activity.R;
import com.tallavia.prodigi.common.preferences.PreferencesHelper;
import com.tallavia.prodigi.common.preferences.items.ColorSchemePreference;

public final class CalculatorPref extends ColorSchemePreference {

	public CalculatorPref(SharedPreferences appPreferences, PreferencesHelper listener) {
		super(appPreferences, "calculator", listener, R.string.app_calculator_name);
		// The calculator entry is on until switched off; stored under the key calculator.
		setDefaultValue(true);
	}

}
