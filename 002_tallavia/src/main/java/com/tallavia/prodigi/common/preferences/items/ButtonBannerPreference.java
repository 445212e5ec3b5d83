/*
 * Stores the selected button-banner label as an int index under "buttonBannerListPref", taking its
 * labels from the BUTTON_BANNER_CHOICES message list; stepping stops at either end unless the
 * caller asks to repeat.
 */
package com.tallavia.prodigi.common.preferences.items;

import android.content.SharedPreferences;

import com.tallavia.prodigi.common.ListIds;
import com.tallavia.prodigi.common.StringIds;
import com.tallavia.prodigi.common.application.CommonApplication;
import com.tallavia.prodigi.common.preferences.PreferenceRegistry;
import com.tallavia.prodigi.common.message.OcrMessage;

import java.util.ArrayList;

// -----------------------------------------------------------------------
// ---
// ButtonBanner
// ---
// -----------------------------------------------------------------------

public final class ButtonBannerPreference extends ListPreference
{
	public ButtonBannerPreference(SharedPreferences preferences, PreferenceRegistry registry)
	{
		super( preferences, "buttonBannerListPref", registry, StringIds.BUTTON_BANNER_PREF );
	}

    @Override
    protected final void loadChoices(ArrayList<OcrMessage> choices)
    {
        // Labels
        choices.addAll( CommonApplication.getAppResources().getMessageList( ListIds.BUTTON_BANNER_CHOICES ) );
    }

	@Override
	protected final int getValue()
	{
		// Runs inside the BoundedIntPreference constructor, so it returns a constant: 0 becomes
		// the index used when none is stored or the stored one is past the last label.
		return 0;
	}

}
