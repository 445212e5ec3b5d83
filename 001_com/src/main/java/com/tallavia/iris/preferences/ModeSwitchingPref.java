package com.tallavia.iris.preferences;

import android.content.SharedPreferences;

import com.tallavia.iris.activity.R;
import com.tallavia.prodigi.common.preferences.PreferenceRegistry;

/**
 * The fling of the magnifier that steps to the next or previous mode.
 */
public final class ModeSwitchingPref extends GesturePref {

	public ModeSwitchingPref(SharedPreferences appPreferences, PreferenceRegistry listener) {
		super(appPreferences, "modeSwitchingPref", listener, R.string.settings_gestures_mode_switching);
		setDefaultValue(true);
	}
}
