/*
 * Boolean value stored under distanceActivityPref with false as its default, passing the given
 * registry to the boolean preference base.
 */
package com.tallavia.iris.preferences;

import android.content.SharedPreferences;

import com.tallavia.prodigi.common.preferences.PreferenceRegistry;
import com.tallavia.prodigi.common.preferences.types.BooleanPreference;

public final class DistanceActivityPref extends BooleanPreference {

	public DistanceActivityPref(SharedPreferences appPreferences, PreferenceRegistry listener) {
		super(appPreferences, "distanceActivityPref", listener);
		setDefault(false);
	}

}
