package com.tallavia.prodigi.common.preferences.values;

import android.content.SharedPreferences;

/**
 * Button banner preference, stored as an integer and defaulting to 0.
 */
public final class ButtonBannerPreference extends IntPreference {

    public ButtonBannerPreference(final SharedPreferences aPreferences) {
        super(aPreferences, "buttonBannerListPref");
        // Fallback that getInt returns while the key holds no stored value.
        setValue(0); // Default
    }
}
