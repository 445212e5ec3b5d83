/*
 * On/off setting stored under the calculator key, titled with the calculator app name and
 * defaulting to true through the boolean preference base.
 */
package com.tallavia.iris.preferences;

import android.content.SharedPreferences;

import com.tallavia.iris.activity.R;
import com.tallavia.prodigi.common.preferences.PreferenceRegistry;
import com.tallavia.prodigi.common.preferences.items.BooleanPreference2;

public final class CalculatorPref extends BooleanPreference2 {

	public CalculatorPref(SharedPreferences appPreferences, PreferenceRegistry listener) {
		super(appPreferences, "calculator", listener, R.string.app_calculator_name);
		setDefaultValue(true);
	}

}
