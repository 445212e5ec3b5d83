/*
 * Stores the color scheme as an int position in a list of labels ordered by ColorScheme ordinal,
 * so getCurrentScheme can turn it straight back into an enum value. Steps always wrap past either
 * end, a change asks the menu to apply the theme instead of only redrawing the item, and reload
 * reports whether the stored value moved since its previous call.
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

// -----------------------------------------------------------------------
// ---
// ColorScheme
// ---
// -----------------------------------------------------------------------

public final class ColorSchemePreference extends ListPreference
{
    public ColorSchemePreference(SharedPreferences preferences, PreferenceRegistry registry)
    {
        super( preferences, "listColorSchemesPref", registry, StringIds.COLOR_SCHEME_PREF );
        wrapAround = true;
        menuAction = MenuController.APPLY_THEME;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.tallavia.prodigi.common.preferences.items.ListPreference#loadChoices(java.util.ArrayList)
     */
    @Override
    protected final void loadChoices(ArrayList<OcrMessage> choices)
    {
        OcrMessage[] labels = CommonApplication.getAppResources().getMessages( ListIds.COLOR_SCHEME_CHOICES );

        // Position i receives the label at the enum's own index field, so positions follow
        // ordinals even when the message list is in another order.
        ColorScheme values[] = ColorScheme.values();
        for( ColorScheme value : values )
            choices.add( labels[value.index] );
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.tallavia.prodigi.common.preferences.items.ListPreference#getValue()
     */
    @Override
    protected final int getValue()
    {
        return ColorScheme.BLACK_WHITE.ordinal();
    }

    public final ColorScheme getCurrentScheme()
    {
        return ColorScheme.values()[getInt()];
    }


    /**
     * The value read by the last reload, -1 before the first.
     */
    private int loaded = -1;

    /**
     * @return true if the stored value changed since the last reload
     */
    @Override
    public final boolean reload()
    {
        final int value = getInt();
        // The first call only records a baseline and returns false; with loaded 2 and a stored 3
        // it returns true, and a second call right after returns false.
        final boolean changed = loaded != -1 && value != loaded;
        loaded = value;
        return changed;
    }
}
