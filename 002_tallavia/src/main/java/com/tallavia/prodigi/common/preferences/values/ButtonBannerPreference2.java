package com.tallavia.prodigi.common.preferences.values;

import android.content.SharedPreferences;

/**
 * Button banner preference, stored as an integer and defaulting to 0.
 */
public final class ButtonBannerPreference2 extends IntPreference {

	public ButtonBannerPreference2(SharedPreferences preferences) {
		super(preferences, "buttonBannerListPref");
		// The 0 set here is only the read fallback; a stored value takes precedence.
		setValue(0);
	}
}
