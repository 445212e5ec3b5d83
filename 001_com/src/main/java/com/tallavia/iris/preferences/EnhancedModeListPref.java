/*
 * Choice list for the contrast mode with three entries: colour, positive and negative, in that
 * order. Colour (index 0) is the default, and the constructor sets the inherited forced flag to
 * true.
 */
package com.tallavia.iris.preferences;

import android.content.SharedPreferences;

import com.tallavia.iris.activity.R;
import com.tallavia.iris.application.IrisApplication;
import com.tallavia.prodigi.common.preferences.PreferenceRegistry;
import com.tallavia.prodigi.common.preferences.items.ChoiceListPreference;
import com.tallavia.prodigi.common.message.OcrMessage;
import com.tallavia.prodigi.common.message.MessageResources;

import java.util.ArrayList;

@Deprecated
public class EnhancedModeListPref extends ChoiceListPreference {

	public EnhancedModeListPref(SharedPreferences appPreferences, PreferenceRegistry listener) {
		super(appPreferences, "listEnhancedModePref", listener, R.string.settings_contrast);
		forced = true;
	}

	@Override
	protected void loadChoices(ArrayList<OcrMessage> choices) {
		// The order matters because a selected index maps onto these entries: 0 is colour, 1
		// positive and 2 negative.
		MessageResources res = IrisApplication.getStringResources();
		choices.add(res.getMessage(R.string.settings_EnhancedMode_Color));
		choices.add(res.getMessage(R.string.settings_EnhancedMode_Positive));
		choices.add(res.getMessage(R.string.settings_EnhancedMode_Negative));
	}

	@Override
	protected final int getDefaultChoice() {
		return 0;
	}

}
