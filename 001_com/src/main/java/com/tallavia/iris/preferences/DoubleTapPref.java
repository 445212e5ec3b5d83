/*
 * Double-tap gesture toggle stored under doubleTapPref, defaulting to true; interface-mode
 * handling comes from GesturePref.
 */
package com.tallavia.iris.preferences;

import android.content.SharedPreferences;

import com.tallavia.iris.activity.R;
import com.tallavia.prodigi.common.preferences.PreferenceRegistry;

public final class DoubleTapPref extends GesturePref {
	public DoubleTapPref(SharedPreferences appPreferences, PreferenceRegistry listener) {
		super(appPreferences, "doubleTapPref", listener, R.string.settings_gestures_double_tap);
		setDefaultValue(true);
	}
}
