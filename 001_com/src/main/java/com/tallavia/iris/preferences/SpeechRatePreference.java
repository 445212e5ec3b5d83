/*
 * Speech rate as a SpeedBasePreference. Its option texts come from the settings_SpeechRate array,
 * and index 2 is the default.
 */
package com.tallavia.iris.preferences;

import android.content.SharedPreferences;

import com.tallavia.iris.activity.R;
import com.tallavia.prodigi.common.application.CommonApplication;
import com.tallavia.prodigi.common.message.OcrMessage;
import com.tallavia.prodigi.common.preferences.PreferenceRegistry;
import com.tallavia.prodigi.common.preferences.items.SpeedBasePreference;

import java.util.ArrayList;

public final class SpeechRatePreference extends SpeedBasePreference {

	@Override
	protected void populateOptions(ArrayList<OcrMessage> options) {
		options.addAll(CommonApplication.getStringResources().getMessageList(R.array.settings_SpeechRate));
	}

	 @Override
	protected int getDefaultIndex() {
		return 2;
	}

	public SpeechRatePreference(SharedPreferences preferences, PreferenceRegistry helper) {
		// It passes the key "readSpeedPref", the same key ReadSpeedPreference uses, so both read
		// and write one stored value.
		super(preferences, "readSpeedPref", helper, R.string.settings_speech_rate);
	}
}
