package com.tallavia.iris.preferences;

import android.content.SharedPreferences;

import com.tallavia.iris.activity.R;
import com.tallavia.prodigi.common.application.CommonApplication;
import com.tallavia.prodigi.common.message.OcrMessage;
import com.tallavia.prodigi.common.message.MessageResources;
import com.tallavia.prodigi.common.preferences.PreferenceChangeListener;
import com.tallavia.prodigi.common.preferences.items.ColorPairPreference;

import java.util.LinkedList;

public final class UserInterfaceModePreference extends ColorPairPreference implements PreferenceChangeListener {

	/**
	 * The stored flag is true for the standard interface (the carousel home): the option that
	 * getColor shows and selectOption stores.
	 */
	public boolean isSimpleMode()
	{
		return !getValue();
	}

	public UserInterfaceModePreference(SharedPreferences preferences) {
		super(preferences,
				"userInterfaceMode",
				null,
				R.string.settings_ui_selection,
				R.string.settings_ui_standard,
				R.string.settings_ui_simple);

		setDefaultValue(true);
		// Defaults to true, then applies the stored flag, which is also true when the key was
		// never written.
		saveValue(preferences.getBoolean("userInterfaceMode", true));
	}

	@Override
	public Iterable<OcrMessage> getOptions() {
		MessageResources strings = CommonApplication.getStringResources();

		LinkedList<OcrMessage> result = new LinkedList<OcrMessage>();

		// This order sets the index mapping used by selectOption: 0 is simple, 1 is standard.
		result.add(strings.getMessage(R.string.settings_ui_simple));
		result.add(strings.getMessage(R.string.settings_ui_standard));

		return result;
	}

	@Override
	public void selectOption(int index) {
		// Only index 1 (standard) stores true. Every other index, even one out of range, stores
		// false (simple).
		saveValue(index == 1);
	}

	@Override
	public boolean isSlider() {
		return false;
	}
}
