package com.tallavia.iris.preferences;

import android.content.SharedPreferences;

import com.tallavia.iris.activity.R;
import com.tallavia.prodigi.common.preferences.PreferenceRegistry;
import com.tallavia.prodigi.common.preferences.items.ColorPairPreference;

/**
 * Whether the up and down buttons of the magnifier's banner change the quick settings.
 */
public final class ArrowNavigationPref extends ColorPairPreference {

	public ArrowNavigationPref(SharedPreferences appPreferences, PreferenceRegistry listener) {
		super(appPreferences, "arrowNavigationPref", listener, R.string.settings_arrow_navigation, R.string.settings_arrow_navigation_on, R.string.settings_arrow_navigation_off);
		setDefaultValue(true);
	}
}
