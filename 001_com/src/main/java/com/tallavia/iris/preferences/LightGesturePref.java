/*
 * A gesture setting stored under lightGesturePref, on by default, whose value is read through
 * GesturePref's getState.
 */
package com.tallavia.iris.preferences;

import android.content.SharedPreferences;

import com.tallavia.iris.activity.R;
import com.tallavia.prodigi.common.preferences.PreferenceRegistry;

/**
 * The long press of the magnifier that switches its light.
 */
public final class LightGesturePref extends GesturePref {

	public LightGesturePref(SharedPreferences appPreferences, PreferenceRegistry listener) {
		super(appPreferences, "lightGesturePref", listener, R.string.settings_gestures_light);
		setDefaultValue(true);
	}

	@Override
	public Boolean getValue() {
		// Returns getState's result as the setting's value in place of the inherited getValue.
		return getState();
	}
}
