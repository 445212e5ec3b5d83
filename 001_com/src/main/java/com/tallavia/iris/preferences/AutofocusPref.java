/*
 * Boolean autofocus setting whose two states are labelled unlocked and locked. The constructor
 * loads its state from the autofocusPref key, defaulting to true, and the setting is offered only
 * when the axis settings report autofocus support.
 */
package com.tallavia.iris.preferences;

import android.content.SharedPreferences;

import com.tallavia.iris.activity.R;
import com.tallavia.prodigi.common.preferences.PreferenceRegistry;
import com.tallavia.prodigi.common.preferences.items.ColorPairPreference;

public final class AutofocusPref extends ColorPairPreference {

	public AutofocusPref(SharedPreferences appPreferences, PreferenceRegistry listener) {
		super(appPreferences, "autofocusPref", listener, R.string.settings_autofocus,
			  R.string.settings_autofocus_unlocked, R.string.settings_autofocus_locked);
		setDefaultValue(true);
		setState(appPreferences.getBoolean("autofocusPref", true));
	}

	public boolean isAutofocusOn() {
		return getState();
	}

	@Override
	public boolean isAvailable() {
		return AppSettings.getInstance().axisSettings.isAutofocusSupported();
	}

}
