/*
 * Diamond edge on/off setting that reads its stored value at construction, defaulting to true, and
 * passes it back to saveValue. getValue goes through getState, which reports false whenever
 * VoiceManager says voice settings are disabled, regardless of the stored value.
 */
package com.tallavia.iris.preferences;

import android.content.SharedPreferences;

import com.tallavia.iris.activity.R;
import com.tallavia.iris.application.VoiceManager;
import com.tallavia.prodigi.common.preferences.PreferenceRegistry;
import com.tallavia.prodigi.common.preferences.items.ColorPairPreference;

public final class DiamondEdgePref extends ColorPairPreference {
	public DiamondEdgePref(SharedPreferences appPreferences, PreferenceRegistry listener) {
		super(appPreferences, "diamondEdgePref", listener, R.string.settings_diamond_edge,
			  R.string.settings_diamond_edge_on, R.string.settings_diamond_edge_off);

		setDefaultValue(true);

		saveValue(appPreferences.getBoolean("diamondEdgePref", true));
	}

	@Override
	public Boolean getValue() {
		return getState();
	}

	@Override
 public Boolean getState() {
  if (!VoiceManager.getInstance().isVoiceSettingEnabled()) {
   return false;
  }
  return super.getState();
 }
}
