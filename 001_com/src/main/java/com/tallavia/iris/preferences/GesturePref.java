/*
 * Base for gesture toggles that follow the user interface mode. When a UserInterfaceModePreference
 * reports a change, simple mode applies the base forceValue and any other mode saves false. The
 * class's own forceValue is empty, so outside callers that force a value have no effect.
 */
package com.tallavia.iris.preferences;

import android.content.SharedPreferences;

import com.tallavia.prodigi.common.preferences.PreferenceListener;
import com.tallavia.prodigi.common.preferences.PreferenceRegistry;
import com.tallavia.prodigi.common.preferences.PreferenceItem;
import com.tallavia.prodigi.common.preferences.items.BooleanPreference2;

public abstract class GesturePref extends BooleanPreference2 implements PreferenceListener {
	public GesturePref(SharedPreferences appPreferences, String key, PreferenceRegistry listener, int title) {
		super(appPreferences, key, listener, title);
	}

	@Override
	public Object getValue() {
		return getState();
	}

	@Override
	public final void forceValue() {
		// Intentionally does nothing.
	}

	@Override
 public final void onPreferenceChanged(PreferenceItem preference) {
  if (preference instanceof UserInterfaceModePreference) {
   if (((UserInterfaceModePreference) preference).isSimpleMode()) {
    // the parent's forceValue() is needed since this class overrides it with nothing.
    super.forceValue();
   } else {
    // Outside simple mode, every gesture toggle is switched off and saved.
    saveValue(false);
   }
  }
 }

	@Override
	public Boolean getState() {
		return super.getState();
	}

}
