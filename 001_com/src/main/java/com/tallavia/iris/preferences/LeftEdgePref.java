/*
 * Left-edge swipe toggle stored under leftEdgePref, defaulting to true, that also supplies the
 * width of the left swipe strip.
 */
package com.tallavia.iris.preferences;

import android.content.SharedPreferences;

import com.tallavia.iris.activity.R;
import com.tallavia.prodigi.common.preferences.PreferenceRegistry;
import com.tallavia.prodigi.common.ui.ScreenInfo;

public final class LeftEdgePref extends GesturePref {
	public LeftEdgePref(SharedPreferences appPreferences, PreferenceRegistry listener) {
		super(appPreferences, "leftEdgePref", listener, R.string.settings_gestures_swipe_left);
		setDefaultValue(true);
	}

	public final int getLeftEdgeWidth() {
		// The strip is one seventh of the screen width, e.g. 1080 px gives 154 px; when the
		// gesture is off the width is 0.
		return getState() ? ScreenInfo.width / 7 : 0;
	}
}
