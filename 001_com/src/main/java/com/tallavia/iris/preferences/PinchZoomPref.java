/*
 * Pinch-zoom gesture toggle stored under pinchZoomPref, defaulting to true; interface-mode
 * handling comes from GesturePref.
 */
package com.tallavia.iris.preferences;

import android.content.SharedPreferences;

import com.tallavia.iris.activity.R;
import com.tallavia.prodigi.common.preferences.PreferenceRegistry;

public final class PinchZoomPref extends GesturePref {
	public PinchZoomPref(SharedPreferences appPreferences, PreferenceRegistry listener) {
		super(appPreferences, "pinchZoomPref", listener, R.string.settings_gestures_pinch_zoom);
		setDefaultValue(true);
	}
}
