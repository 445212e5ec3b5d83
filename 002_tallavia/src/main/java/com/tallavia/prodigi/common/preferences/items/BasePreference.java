package com.tallavia.prodigi.common.preferences.items;

import android.content.SharedPreferences;

import com.tallavia.prodigi.common.menu.items.ItemType;
import com.tallavia.prodigi.common.menu.items.MenuItem;
import com.tallavia.prodigi.common.preferences.PreferenceItem;
import com.tallavia.prodigi.common.preferences.PreferenceRegistry;
import com.tallavia.prodigi.common.preferences.values.PreferenceValue;

import java.util.Objects;

/**
 * Base class for all preferences.
 * 
 * @param <T> The type of the primitive.
 */
public abstract class BasePreference<T> extends MenuItem
    implements PreferenceValue, PreferenceItem
{
    // --------------------------------------------------------------------------
    // PROTECTED FIELDS
    // --------------------------------------------------------------------------
    protected SharedPreferences preferences;
    
    // --------------------------------------------------------------------------
    // PUBLIC FIELDS
    // --------------------------------------------------------------------------

    public final String key2;

    // --------------------------------------------------------------------------
    // CONSTRUCTOR
    // --------------------------------------------------------------------------

    /**
     * Creates and registers a new preference to the provided registry.
     * 
     * @param preferences
     * @param key
     * @param registry
     * @param type
     */
    protected BasePreference(SharedPreferences preferences, String key, PreferenceRegistry registry, int type)
    {
        // Subclasses pass their name id here as the type argument.
        super( type );
        this.preferences = preferences;
        // key2 is both the storage key and the only field equals and hashCode compare.
        this.key2 = key;

        // With a null registry the preference works but is not registered. Otherwise registration
        // happens before any subclass constructor body runs.
        if( registry != null )
            registry.register( key, this );
    }
    
    // --------------------------------------------------------------------------
    // MenuItem implementation
    // --------------------------------------------------------------------------

    @Override
    public final ItemType getType()
    {
    	return ItemType.ITEM;
    }
    
    
    // --------------------------------------------------------------------------
    // PUBLIC METHODS
    // --------------------------------------------------------------------------

    /*
     * (non-Javadoc)
     * @see com.tallavia.prodigi.common.menu.items.MenuItem#isClickable()
     */
    @Override
    public final boolean isClickable()
    {
        return false;
    }

    @Override
    public boolean equals(Object object)
    {
        boolean result = true;
        
        if ( this == object ) 
            result = true;
        
        else if(!(object instanceof BasePreference))
            result = false;
            
        else {
            BasePreference<?> that = (BasePreference<?>) object;
            // getType is final and always ITEM, so any two BasePreference objects with equal keys
            // are equal, even across different subclasses.
            result = (this.getType() == ItemType.ITEM) &&
                    (that.getType() == ItemType.ITEM) &&
                    Objects.equals(this.key2, that.key2);
        }
        
        return result;
    }

    @Override
    public int hashCode()
    {
        // Hashes key2 and the constant type, so equal objects always hash alike.
        return Objects.hash( key2, this.getType() );
    }

}
