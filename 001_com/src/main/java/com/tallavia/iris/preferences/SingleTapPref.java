/*
 * Single-tap gesture toggle defaulting to true; both getValue and getState are final and return
 * GesturePref's state through super.
 */
package com.tallavia.iris.preferences;

import android.content.SharedPreferences;

import com.tallavia.iris.activity.R;
import com.tallavia.prodigi.common.preferences.PreferenceRegistry;

public final class SingleTapPref extends GesturePref {
	public SingleTapPref(SharedPreferences appPreferences, PreferenceRegistry listener) {
		super(appPreferences, "singleTapPref", listener, R.string.settings_gestures_single_tap);
		setDefaultValue(true);
	}

	@Override
	public final Object getValue() {
		return super.getState();
	}

	@Override
	public final Boolean getState() {
		return super.getState();
	}

}
