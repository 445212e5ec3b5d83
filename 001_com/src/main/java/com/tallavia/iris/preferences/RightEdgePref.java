/*
 * Right-edge swipe toggle stored under rightEdgePref, defaulting to true, that supplies where the
 * right swipe strip begins.
 */
package com.tallavia.iris.preferences;

import android.content.SharedPreferences;

import com.tallavia.iris.activity.R;
import com.tallavia.prodigi.common.preferences.PreferenceRegistry;
import com.tallavia.prodigi.common.ui.ScreenInfo;

public final class RightEdgePref extends GesturePref {
	public RightEdgePref(SharedPreferences appPreferences, PreferenceRegistry listener) {
		super(appPreferences, "rightEdgePref", listener, R.string.settings_gestures_swipe_right);
		setDefaultValue(true);
	}

	public final int getRightEdgeWidth() {
		// Returns the x where the strip starts: the width minus a seventh, e.g. 1080 - 154 = 926.
		// When the gesture is off it returns the full width, leaving no strip.
		return getState() ? ScreenInfo.width - (ScreenInfo.width / 7) : ScreenInfo.width;
	}
}
