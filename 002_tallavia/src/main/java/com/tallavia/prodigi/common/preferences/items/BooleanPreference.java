package com.tallavia.prodigi.common.preferences.items;

import android.content.SharedPreferences;

import com.tallavia.prodigi.common.preferences.PreferenceRegistry;

/**
 * Preference represented by a boolean (on/off) and no string entries.
 */
public abstract class BooleanPreference extends BasePreference<Boolean>
{
    /**
     * Returned by getValue while key has never been saved; subclasses may change it in their
     * constructor.
     */
    boolean defaultValue = true;
    boolean defaultOn = false;

    // --------------------------------------------------------------------------
    // PREFERENCE VALUE
    // --------------------------------------------------------------------------

    @Override
    public final Object getValueObject()
    {
        return getValue();
    }

    // --------------------------------------------------------------------------
    // CONSTRUCTOR
    // --------------------------------------------------------------------------

    /**
     * Preference represented by a boolean (on/off) and no string entries.
     * 
     * @param preferences
     * @param key
     * @param registry
     * @param nameId
     */
    protected BooleanPreference(SharedPreferences preferences, String key, PreferenceRegistry registry, int nameId)
    {
        super( preferences, key, registry, nameId );
    }

    // --------------------------------------------------------------------------
    // GETTERS AND SETTERS
    // --------------------------------------------------------------------------

    /**
     * Saves the specified enabled.
     * 
     * @param enabled the new enabled
     */
    /**
     * @return true while the setting is on
     */
    public boolean isEnabled()
    {
        return getValue();
    }

    /**
     * Sets the value read while none is stored.
     */
    public final void setDefaultValue(boolean value)
    {
        defaultValue = value;
    }

    public final void saveValue(boolean enabled)
    {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean( key, enabled );
        // commit() writes synchronously, so a getValue right after this call already sees the new
        // value.
        editor.commit();
    }

    public final void setState(boolean state)
    {
        saveValue(state);
    }
    
    /**
     * Returns the current enabled.
     * 
     * @return
     */
    public Boolean getValue()
    {
        return getState();
    }

    /**
     * @return the stored value
     */
    public Boolean getState()
    {
        // Falls back to defaultValue, which is true unless a subclass changes it, when key is
        // absent from the preferences file.
        return preferences.getBoolean( key, defaultValue  );
    }

    // --------------------------------------------------------------------------
    // MenuItem Implementation
    // --------------------------------------------------------------------------

    @Override
    public final boolean selectPrevious(boolean wrapAround)
    {
        // A boolean has only two states, so previous and next both just toggle and always report a
        // change; wrapAround is ignored.
        saveValue( !getValue() );
        return true;
    }

    @Override
    public final boolean selectNext(boolean wrapAround)
    {
        saveValue( !getValue() );
        return true;
    }

}
