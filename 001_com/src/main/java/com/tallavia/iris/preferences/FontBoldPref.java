/*
 * Font type setting that switches between bold and regular labels. The constructor reads the
 * stored value, defaulting to bold (true), and passes it back to saveValue. The setting is offered
 * only while VoiceManager's isCjkPrimary flag is false.
 */
package com.tallavia.iris.preferences;

import android.content.SharedPreferences;

import com.tallavia.iris.activity.R;
import com.tallavia.iris.application.VoiceManager;
import com.tallavia.prodigi.common.preferences.PreferenceRegistry;
import com.tallavia.prodigi.common.preferences.items.ColorPairPreference;

public final class FontBoldPref extends ColorPairPreference {

	public FontBoldPref(SharedPreferences appPreferences, PreferenceRegistry listener) {
		super(appPreferences, "fontBoldPref", listener, R.string.settings_font_type, R.string.settings_font_bold,
			  R.string.settings_font_regular);

		setDefaultValue(true);

		saveValue(appPreferences.getBoolean("fontBoldPref", true));
	}

	@Override
	public boolean isAvailable() {
		return !VoiceManager.getInstance().isCjkPrimary;
	}
}
