/*
 * Stores the font size as an int index under "fontSizePreferences", with labels from the
 * FONT_SIZE_CHOICES message list and MEDIUM_LARGE as the default. Steps stop at the smallest and
 * largest size unless the caller asks to repeat, each save also calls RefreshTimerTask's refresh,
 * and reload reports a change since its previous call.
 */
package com.tallavia.prodigi.common.preferences.items;

import android.content.SharedPreferences;

import com.tallavia.prodigi.common.ListIds;
import com.tallavia.prodigi.common.StringIds;
import com.tallavia.prodigi.common.application.CommonApplication;
import com.tallavia.prodigi.common.preferences.PreferenceRegistry;
import com.tallavia.prodigi.common.message.OcrMessage;
import com.tallavia.prodigi.common.ui.RefreshTimerTask;

import java.util.ArrayList;

// -----------------------------------------------------------------------
// ---
// Font size
// ---
// -----------------------------------------------------------------------

public final class FontSizePreference extends ListPreference
{
    private static final int DEFAULT_INDEX = FontSize.MEDIUM_LARGE.ordinal();

    public static final int MIN_SIZE = FontSize.MINIMUM.size;
    public static final int DEFAULT_SIZE = FontSize.values()[DEFAULT_INDEX].size;
    public static final int MAX_SIZE = FontSize.MAXIMUM.size;

    public FontSizePreference(SharedPreferences preferences, PreferenceRegistry registry)
    {
        super( preferences, "fontSizePreferences", registry, StringIds.FONT_SIZE_PREF );
        wrapAround = false;
    }

    @Override
    protected final void loadChoices(ArrayList<OcrMessage> choices)
    {
        choices.addAll( CommonApplication.getAppResources().getMessageList( ListIds.FONT_SIZE_CHOICES ) );
    }

    @Override
    protected final int getValue()
    {
        // DEFAULT_INDEX is static, so it is already set when the BoundedIntPreference constructor
        // calls this during construction.
        return DEFAULT_INDEX;
    }

    @Override
    public final void saveInt(int index)
    {
        super.saveInt( index );
        // This also runs when the ListPreference constructor resets an out-of-range stored index,
        // because that call dispatches to this override.
        RefreshTimerTask.getInstance().refresh();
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
        final boolean changed = loaded != -1 && value != loaded;
        loaded = value;
        return changed;
    }
}
