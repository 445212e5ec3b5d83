/*
 * Adds a fourth diamond edge choice to the contrast mode list. It also keeps its own
 * selectedIndex, moved with wrapping by increase and decrease, which replaces the displayed value
 * once set.
 */
package com.tallavia.iris.preferences;

import android.content.SharedPreferences;

import com.tallavia.iris.activity.R;
import com.tallavia.iris.application.IrisApplication;
import com.tallavia.prodigi.common.preferences.PreferenceRegistry;
import com.tallavia.prodigi.common.message.OcrMessage;

import java.util.ArrayList;

@Deprecated
public final class EnhancedModeWithDiamondEdgePref extends EnhancedModeListPref {

	public EnhancedModeWithDiamondEdgePref(SharedPreferences appPreferences, PreferenceRegistry listener) {
		super(appPreferences, listener);
	}

	/**
	 * -1 means nothing has been stepped yet, so getValueText falls back to the base list's value.
	 */
	private int selectedIndex = -1;

	@Override
	protected final void loadChoices(ArrayList<OcrMessage> choices) {
		super.loadChoices(choices);
		choices.add(IrisApplication.getStringResources().getMessage(R.string.settings_EnhancedMode_diamond_edge));
	}

	@Override
	public OcrMessage getValueText() {
		return selectedIndex < 0 ? super.getValueText() : choices.get(selectedIndex);
	}

	@Override
 public boolean increase(boolean loop) {
  // Returns true whatever loop is, because the wrap flag passed to nextIndex is fixed at true.
  selectedIndex = nextIndex(selectedIndex, true);
  return true;
 }

	@Override
	public boolean decrease(boolean loop) {
		selectedIndex = previousIndex(selectedIndex, true);
		return true;
	}

}
