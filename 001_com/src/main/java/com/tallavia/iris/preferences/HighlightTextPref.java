/*
 * Text highlight setting with display and hide labels. The constructor reads the stored value,
 * defaulting to display (true), and passes it back to saveValue. When VoiceManager has ja-JP,
 * isAvailable marks the setting unavailable, and getState, and so getValue, report false whatever
 * is stored.
 */
package com.tallavia.iris.preferences;

import android.content.SharedPreferences;

import com.tallavia.iris.activity.R;
import com.tallavia.iris.application.VoiceManager;
import com.tallavia.prodigi.common.preferences.PreferenceRegistry;
import com.tallavia.prodigi.common.preferences.items.ColorPairPreference;

public final class HighlightTextPref extends ColorPairPreference {
	public HighlightTextPref(SharedPreferences appPreferences, PreferenceRegistry listener) {
		super(appPreferences, "highlightTextPref", listener, R.string.settings_highlight,
				R.string.settings_highlight_display, R.string.settings_highlight_hide);

		setDefaultValue(true);

		saveValue(appPreferences.getBoolean("highlightTextPref", true));
	}

	@Override
	public Boolean getValue() {
		return getState();
	}

	@Override
	public boolean isAvailable() {
		return !VoiceManager.getInstance().hasLanguage("ja-JP");
	}

	@Override
 public Boolean getState() {
  // highlighting is always off for Japanese
  return VoiceManager.getInstance().hasLanguage("ja-JP") ? false : super.getState();
 }
}
