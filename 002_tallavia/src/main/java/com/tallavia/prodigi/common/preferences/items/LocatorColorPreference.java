/*
 * Stores the locator color as an int index under "listLocatorColorPref", with labels from the
 * LOCATOR_COLOR_CHOICES message list and the first label as the default.
 */
package com.tallavia.prodigi.common.preferences.items;

import android.content.SharedPreferences;

import com.tallavia.prodigi.common.ListIds;
import com.tallavia.prodigi.common.StringIds;
import com.tallavia.prodigi.common.application.CommonApplication;
import com.tallavia.prodigi.common.menu.MenuController;
import com.tallavia.prodigi.common.preferences.PreferenceRegistry;
import com.tallavia.prodigi.common.message.OcrMessage;

import java.util.ArrayList;

/**
 * Preference to select the locator color
 */

public final class LocatorColorPreference extends ListPreference
{

    public LocatorColorPreference(SharedPreferences preferences, PreferenceRegistry registry)
    {
        super( preferences, "listLocatorColorPref", registry, StringIds.LOCATOR_COLOR_PREF );
        // A change re-applies the theme instead of only redrawing the item, and steps cycle past
        // either end.
        menuAction = MenuController.APPLY_THEME;
        wrapAround = true;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.tallavia.prodigi.common.preferences.items.ListPreference#loadChoices(java.util.ArrayList)
     */
    @Override
    protected final void loadChoices(ArrayList<OcrMessage> choices)
    {
        choices.addAll( CommonApplication.getAppResources().getMessageList( ListIds.LOCATOR_COLOR_CHOICES ) );
    }

    @Override
    protected final int getValue()
    {
        // A constant, because the BoundedIntPreference constructor calls this before this class's
        // fields exist.
        return 0;
    }

}
