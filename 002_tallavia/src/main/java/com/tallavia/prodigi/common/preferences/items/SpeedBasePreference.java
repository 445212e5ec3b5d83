package com.tallavia.prodigi.common.preferences.items;

import android.content.SharedPreferences;

import com.tallavia.prodigi.common.message.OcrMessage;
import com.tallavia.prodigi.common.preferences.PreferenceRegistry;

import java.util.ArrayList;

/**
 * A speed chosen from a list of steps, stored as the index of the step.
 */
public abstract class SpeedBasePreference extends ListPreference {

	protected SpeedBasePreference(final SharedPreferences preferences, final String key,
			final PreferenceRegistry registry, final int nameId) {
		super(preferences, key, registry, nameId);
	}

	/**
	 * Fills the list of steps, slowest first.
	 */
	protected abstract void populateOptions(ArrayList<OcrMessage> options);

	protected abstract int getDefaultIndex();

	@Override
	protected final void loadChoices(final ArrayList<OcrMessage> choices) {
		populateOptions(choices);
	}

	@Override
	protected final int getValue() {
		return getDefaultIndex();
	}

	public boolean isEnabled() {
		return true;
	}

	/**
	 * Goes back to the default step.
	 */
	public void reset() {
		saveInt(getDefaultIndex());
	}

	public final int readSavedIndex() {
		return getInt();
	}
}
