package com.tallavia.iris.preferences;

import android.content.SharedPreferences;

import com.tallavia.prodigi.common.preferences.PreferencesHelper;
import com.tallavia.prodigi.common.preferences.values.ButtonBannerPreference;

public final class DistanceActivityPref extends ButtonBannerPreference {

	public DistanceActivityPref(SharedPreferences appPreferences, PreferencesHelper listener) {
		super(appPreferences, "distanceActivityPref", listener);
		// Off until set; stored under distanceActivityPref.
		setDefault(false);
	}

}
