/*
 * Stores a float calibration angle under the angleCalibration key, with zero as its default,
 * passing the given registry to the float preference base.
 */
package com.tallavia.iris.preferences;

import android.content.SharedPreferences;

import com.tallavia.prodigi.common.preferences.PreferenceRegistry;
import com.tallavia.prodigi.common.preferences.values.FloatPreference;

public final class AngleCalibrationPref extends FloatPreference {
	protected AngleCalibrationPref(final SharedPreferences appPreferences, final PreferenceRegistry listener) {
		super(appPreferences, "angleCalibration", listener);
		setDefault(0f);
	}
}
