package com.tallavia.prodigi.common.preferences.items;

import android.content.SharedPreferences;

import com.tallavia.prodigi.common.preferences.PreferenceRegistry;
import com.tallavia.prodigi.common.message.OcrMessage;

/**
 * Manages and provides methods for an Integer preference. Methods for selecting next, previous and saving are included.
 */
public abstract class IntPreference extends BasePreference<Integer>
{
    // --------------------------------------------------------------------------
    // Fields
    // --------------------------------------------------------------------------

    int defaultValue = -1;
    
    // --------------------------------------------------------------------------
    // Menu Items
    // --------------------------------------------------------------------------
    
    @Override
    public final Object getValueObject()
    {
        // Returned boxed as an Integer.
        return getInt();
    }
    
    // --------------------------------------------------------------------------
    // Constructor
    // --------------------------------------------------------------------------

    /**
     * Create an integer representation of a preference. Values are read from the shared preferences file.
     * 
     * @param preferences Shared preferences file.
     * @param key The key of this value in the shared preferences file.
     * @param registry Registry this preference is registered to, may be null.
     * @param nameId This preference's id to be displayed in the menu.
     */
    protected IntPreference(SharedPreferences preferences, String key, PreferenceRegistry registry, int nameId)
    {
        super( preferences, key, registry, nameId );
    }
    
    // --------------------------------------------------------------------------
    // Accessors
    // --------------------------------------------------------------------------

    /**
     * Saves the selected value into the preferences file.
     * 
     * @param value The value to save.
     */
    public void saveInt(int value) 
    {
        // No range check; callers keep values within whatever bounds the subclass uses.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt( key, value );
        editor.commit();
    }
    
    @Override
    public OcrMessage getColor() {
        // Shows the raw stored number as text.
        return new OcrMessage( Integer.toString( getInt() ) );
    }
    
    /**
     * Returns the currently set value of the object.
     * 
     * @return
     */
    final public Integer getInt()
    {
        // Returns defaultValue, -1 unless a subclass sets it, when key has not been saved yet.
        return preferences.getInt( key, defaultValue );
    }
}
