/*
 * On/off setting for sound effects stored under "soundsPref", on by default, showing the
 * SOUNDS_ON_COLOR or SOUNDS_OFF_COLOR message.
 */
package com.tallavia.prodigi.common.preferences.items;

import android.content.SharedPreferences;

import com.tallavia.prodigi.common.StringIds;
import com.tallavia.prodigi.common.preferences.PreferenceRegistry;

// -----------------------------------------------------------------------
// ---
// Sound effects preference
// ---
// -----------------------------------------------------------------------

public final class SoundsPreference extends ColorPairPreference
{
    public SoundsPreference(SharedPreferences preferences, PreferenceRegistry registry)
    {
        super( preferences, "soundsPref", registry, StringIds.SOUNDS_TITLE, StringIds.SOUNDS_ON_COLOR, StringIds.SOUNDS_OFF_COLOR );
        defaultValue = true;
        defaultOn = true;
        // Writes the current value, true when absent, back so the key is present in the file after
        // construction.
        saveValue( preferences.getBoolean( "soundsPref", true ) );
    }

}
