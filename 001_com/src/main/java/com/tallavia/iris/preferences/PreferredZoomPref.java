/*
 * Stores the zoom the magnifier returns to as a float under preferentialZoomPref, with a default
 * of 4, stepped by 1 between 2 and 35. increase and decrease wrap at the ends when loop is true;
 * otherwise they stop at the end and return false. getValueMessage puts the zoom level label
 * before the formatted value.
 */
package com.tallavia.iris.preferences;

import android.content.SharedPreferences;

import com.tallavia.iris.activity.R;
import com.tallavia.prodigi.common.application.CommonApplication;
import com.tallavia.prodigi.common.preferences.PreferenceRegistry;
import com.tallavia.prodigi.common.preferences.items.AdjustableFloatPreference;
import com.tallavia.prodigi.common.message.OcrMessage;

public final class PreferredZoomPref extends AdjustableFloatPreference {

	private final float defaultZoom = 4;

	public PreferredZoomPref(SharedPreferences appPreferences, PreferenceRegistry listener) {
		super(appPreferences, "preferentialZoomPref", listener, R.string.settings_preferred_zoom);

		setDefaultValue(Float.valueOf(defaultZoom));
		// Reads the stored zoom, or 4 when none is saved.
		setValue(sharedPreferences.getFloat("preferentialZoomPref", defaultZoom));
		refresh();
	}

 // zoom steps by 1 between 2x and 35x
 @Override
 public boolean increase(boolean loop) {
  float value = this.getFloatValue() + 1.0f;
  boolean canApply = true;

  // From 35, a step up gives 36, which wraps to 2 when looping, or stays at 35 with false
  // returned.
  if (value > 35.0f) {
   if (loop) {
    value = 2.0f;
   } else {
    value = 35.0f;
    canApply = false;
   }
  }

  setValue(value);
  return canApply;
 }

 @Override
 public boolean decrease(boolean loop) {
  float value = this.getFloatValue() - 1.0f;
  boolean canApply = true;

  // A value that is not a whole number, such as a stored 2.5, drops to 1.5 here and is moved to 35
  // or 2.
  if (value < 2.0f) {
   if (loop) {
    value = 35.0f;
   } else {
    value = 2.0f;
    canApply = false;
   }
  }

  setValue(value);
  return canApply;
 }

	@Override
	public boolean isAdjustable() {
		return true;
	}

 @Override
	public OcrMessage getValueMessage() {
		return OcrMessage.concat(CommonApplication.getStringResources().getMessage(R.string.magnifier_zoom_level),
				new OcrMessage(numberFormat.format(getFloatValue())));
	}

	/**
	 * @return the zoom that the magnifier returns to
	 */
	public float getSavedZoom() {
		return getFloatValue();
	}
}
