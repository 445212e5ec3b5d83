package com.tallavia.iris.preferences;

import android.content.SharedPreferences;

import com.tallavia.iris.activity.R;
import com.tallavia.iris.application.VoiceManager;
import com.tallavia.prodigi.common.preferences.PreferenceRegistry;
import com.tallavia.prodigi.common.preferences.items.ColorPairPreference;

/**
 * Class that acts as a ColorPairPreference but, if the TTS engine does not
 * support accurate sound, it will always return <b>off</b> (false)
 */
public final class AccurateSoundPreference extends ColorPairPreference {

	@Override
	public Boolean getValue() {
		//If accurate sound is not supported, it is always off
		if (!VoiceManager.getInstance().isVoiceSettingEnabled()) {
			return false;
		}
		return super.getValue();
	}


	@Override
	public boolean isEnabled() {
		// The setting can only be edited when the voice setting is enabled.
		return VoiceManager.getInstance().isVoiceSettingEnabled();
	}

	public AccurateSoundPreference(SharedPreferences preferences, PreferenceRegistry helper) {
		super(
				preferences,
				"accurateSoundPref",
				helper,
				R.string.settings_accurate_sound,
				R.string.settings_accurate_sound_on,
				R.string.settings_accurate_sound_off);

		//Set the default to false, then apply the stored value
		setDefaultValue(false);
		// The stored flag wins; it stays false when the key was never written.
		saveValue(preferences.getBoolean(key, false));
	}
}
