package com.tallavia.prodigi.common.preferences.items;

import android.content.SharedPreferences;

import com.tallavia.prodigi.common.preferences.PreferenceRegistry;

/**
 * Similar to integer preferences but bounded. Primary used by ListPreferences so that the selection wraps around. Looping around the min while pressing previous selects max and
 * vice-versa.
 */
public abstract class BoundedIntPreference extends IntPreference
{
    /**
     * Supplies the default stored value. The constructor below calls it before subclass fields are
     * initialized, so implementations should return constants.
     */
    protected abstract int getValue();
    
    /**
     * Integer preference which is bounded at the minimum and maximum values.
     * 
     * @param preferences
     * @param key
     * @param registry
     * @param nameId
     */
    protected BoundedIntPreference(SharedPreferences preferences, String key, PreferenceRegistry registry, int nameId)
    {
        super( preferences, key, registry, nameId );
        // Replaces the -1 that IntPreference uses when the key is absent.
        defaultValue = getValue();
    }
    
    // --------------------------------------------------------------------------
    // Bounded implementation
    // --------------------------------------------------------------------------

    /*
     * (non-Javadoc)
     * @see com.tallavia.prodigi.common.preferences.items.IntPreference#selectPrevious(boolean)
     */
    @Override
    public boolean selectPrevious(boolean repeat)
    {
        boolean result = false;
        
        int currentValue = getInt();
        int nextValue = currentValue - 1;
        
        // Below 0, repeat jumps to the last value and otherwise clamps at 0. With getIndex 4: 0
        // goes to 4 with repeat and stays 0 without.
        if (nextValue < 0 )
            nextValue = repeat ? getIndex() : 0;
        
        // Saves only on a real change, so it returns false when clamped at an edge.
        if (currentValue != nextValue) {
            saveInt( nextValue );
            result = true;
        }
            
        return result;
    }

    /*
     * (non-Javadoc)
     * @see com.tallavia.prodigi.common.preferences.items.IntPreference#selectNext(boolean)
     */
    @Override
    public boolean selectNext(boolean repeat)
    {
        boolean result = false;
        
        int currentValue = getInt();
        int nextValue = getInt() + 1;
            
        // Past getIndex, repeat goes back to 0 and otherwise clamps. With getIndex 4: 4 goes to 0
        // with repeat and stays 4 without.
        if (getIndex() < nextValue)
            nextValue = repeat ? 0 : getIndex();
            
        if (currentValue != nextValue) { 
            saveInt( nextValue );
            result = true;
        }
        
        return result;
    }

    /**
     * The highest valid value, inclusive, not a count.
     */
    protected abstract int getIndex();

}
