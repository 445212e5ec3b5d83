package com.tallavia.prodigi.common.preferences.items;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tallavia.prodigi.common.menu.ItemAction;
import com.tallavia.prodigi.common.menu.TouchListenerProvider;
import com.tallavia.prodigi.common.menu.items.MenuItem;
import com.tallavia.prodigi.common.menu.items.MenuItemType;
import com.tallavia.prodigi.common.message.OcrMessage;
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

    public final String key;

    /**
     * Run after the user changed the value in a menu: redraws the item unless a setting needs
     * more, such as a new theme.
     */
    public ItemAction menuAction = ItemAction.REFRESH_ITEM;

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
        // key is both the storage key and the only field equals and hashCode compare.
        this.key = key;

        // With a null registry the preference works but is not registered. Otherwise registration
        // happens before any subclass constructor body runs.
        if( registry != null )
            registry.register( key, this );
    }
    
    // --------------------------------------------------------------------------
    // MenuItem implementation
    // --------------------------------------------------------------------------

    @Override
    public final MenuItemType getType()
    {
    	return MenuItemType.ITEM;
    }
    
    
    // --------------------------------------------------------------------------
    // PUBLIC METHODS
    // --------------------------------------------------------------------------

    public final boolean isClickable()
    {
        return false;
    }

    /**
     * @return the label of the current value
     */
    public abstract OcrMessage getColor();

    /**
     * Steps the value forward or back.
     * 
     * @return false if the value did not change
     */
    public abstract boolean selectNext(boolean wrapAround);

    public abstract boolean selectPrevious(boolean wrapAround);

    public boolean isEditable()
    {
        return false;
    }

    /**
     * @return false if the setting does not apply to this device, and is then left out of menus
     */
    public boolean isAvailable()
    {
        return true;
    }

    /**
     * Activating a setting steps its value.
     */
    @Override
    public boolean canActivate(final boolean userInitiated)
    {
        return true;
    }

    @Override
    public ItemAction getClickAction()
    {
        return PreferenceStepAction.INSTANCE;
    }

    /**
     * The item shows its title and its value.
     */
    @Override
    public void bindView(final View view, final ColorPalette palette, final boolean selected,
            final TouchListenerProvider touchListeners)
    {
        super.bindView(view, palette, selected, touchListeners);
        final OcrMessage value = getColor();
        if (value != null && value.text.length() > 0) {
            ((TextView) view).setText(getTitle().text + ": " + value.text);
        }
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
            result = (this.getType() == MenuItemType.ITEM) &&
                    (that.getType() == MenuItemType.ITEM) &&
                    Objects.equals(this.key, that.key);
        }
        
        return result;
    }

    @Override
    public int hashCode()
    {
        // Hashes key and the constant type, so equal objects always hash alike.
        return Objects.hash( key, this.getType() );
    }

}
