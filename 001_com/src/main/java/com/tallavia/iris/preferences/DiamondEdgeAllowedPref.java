/*
 * Boolean setting under diamondEdgeAllowedPref with enable and disable labels. The constructor
 * reads the stored value, defaulting to true, and passes it straight back to saveValue.
 */
package com.tallavia.iris.preferences;

import android.content.SharedPreferences;

import com.tallavia.iris.activity.R;
import com.tallavia.prodigi.common.preferences.PreferenceRegistry;
import com.tallavia.prodigi.common.preferences.items.ColorPairPreference;

public final class DiamondEdgeAllowedPref extends ColorPairPreference {

	public DiamondEdgeAllowedPref(SharedPreferences appPreferences, PreferenceRegistry listener) {
		super(appPreferences, "diamondEdgeAllowedPref", listener, R.string.settings_diamond_edge,
			  R.string.settings_diamond_edge_enable, R.string.settings_diamond_edge_disable);

		setDefaultValue(true);

		saveValue(appPreferences.getBoolean("diamondEdgeAllowedPref", true));
	}

}
