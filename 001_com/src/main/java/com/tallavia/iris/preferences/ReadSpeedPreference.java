/*
 * Reading speed as a SpeedBasePreference. The option texts come from the settings_ReadingSpeed
 * array, and index 2 is the default. A static table turns an index into a percent. The public
 * speedIndex field is a cached copy of the stored index that refreshSpeed reloads and reset keeps
 * in sync.
 */
package com.tallavia.iris.preferences;

import android.content.SharedPreferences;

import com.tallavia.iris.activity.R;
import com.tallavia.prodigi.common.application.CommonApplication;
import com.tallavia.prodigi.common.message.OcrMessage;
import com.tallavia.prodigi.common.preferences.PreferenceRegistry;
import com.tallavia.prodigi.common.preferences.items.SpeedBasePreference;

import java.util.ArrayList;

public final class ReadSpeedPreference extends SpeedBasePreference {

	/**
	 * Starts at 2, the same as getDefaultIndex, which toPercent maps to 100.
	 */
	public int speedIndex = 2;

	@Override
	protected void populateOptions(ArrayList<OcrMessage> options) {
		options.addAll(CommonApplication.getStringResources().getMessageList(R.array.settings_ReadingSpeed));
	}

	 @Override
	protected int getDefaultIndex() {
		return 2;
	}

	public ReadSpeedPreference(SharedPreferences preferences, PreferenceRegistry helper) {
		super(preferences, "readSpeedPref", helper, R.string.settings_reading_speed);
	}


	@Override public boolean isEnabled() {
		// Enabled exactly when the general setting "settings_speech_off" is stored as true; a
		// missing value counts as false.
		return AppSettings.getInstance().generalSettings.getBoolean("settings_speech_off", false);
	}


	@Override public void reset() {
		super.reset();
		// After the base reset, the cached speedIndex is reloaded so it matches the stored
		// default.
		refreshSpeed();
	}

	public static int toPercent(int readSpeedValue) {
		// Maps 0 to 75, 1 to 87, 3 to 125 and 4 to 150. Index 2 and any other value give 100.
		switch (readSpeedValue){
			case 0:
				return 75;
			case 1:
				return 87;
			case 3:
				return 125;
			case 4:
				return 150;
			default:
				return 100;
		}
	}

	public void refreshSpeed() {
		speedIndex = readSavedIndex();
	}

	/**
	 * @return the step after index, or index itself at the fastest (the first step when wrap)
	 */
	public int getFaster(int index, boolean wrap) {
		// With 5 choices, index 4 stays 4, or becomes 0 when wrap is true.
		if (index < choices.size() - 1)
			return index + 1;
		return wrap ? 0 : index;
	}

	/**
	 * @return the step before index, or index itself at the slowest (the last step when wrap)
	 */
	public int getSlower(int index, boolean wrap) {
		if (index > 0)
			return index - 1;
		return wrap ? choices.size() - 1 : index;
	}
}
