package com.tallavia.iris.preferences;

import android.content.SharedPreferences;

import com.tallavia.iris.activity.R;
import com.tallavia.prodigi.common.preferences.PreferenceRegistry;
import com.tallavia.prodigi.common.preferences.items.ColorPairPreference;

/**
 * Whether the magnifier, the distance screen and the image viewers hide their button banner.
 */
public final class HideButtonBannerPref extends ColorPairPreference {

	public HideButtonBannerPref(SharedPreferences appPreferences, PreferenceRegistry listener) {
		super(appPreferences, "hideButtonBannerPref", listener, R.string.settings_hide_button_banner, R.string.settings_hide_button_banner_on, R.string.settings_hide_button_banner_off);
		setDefaultValue(false);
	}
}
