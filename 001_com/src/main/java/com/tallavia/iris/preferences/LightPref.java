/*
 * An on/off setting kept in the given SharedPreferences under the key lightPref, with its title
 * and on and off labels from the settings strings.
 */
package com.tallavia.iris.preferences;

import android.content.SharedPreferences;

import com.tallavia.iris.activity.R;
import com.tallavia.prodigi.common.preferences.PreferenceRegistry;
import com.tallavia.prodigi.common.preferences.items.ColorPairPreference;

/**
 * The magnifier's light: the camera's torch.
 */
public final class LightPref extends ColorPairPreference {

	public LightPref(SharedPreferences appPreferences, PreferenceRegistry listener) {
		super(appPreferences, "lightPref", listener, R.string.settings_light, R.string.settings_light_on, R.string.settings_light_off);
		// Defaults to on, as the light gesture setting does.
		setDefaultValue(true);
	}
}
