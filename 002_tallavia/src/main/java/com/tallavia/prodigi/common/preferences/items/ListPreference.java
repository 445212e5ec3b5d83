package com.tallavia.prodigi.common.preferences.items;

import android.content.SharedPreferences;
import android.util.Log;

import com.tallavia.prodigi.common.preferences.ItemProvider;
import com.tallavia.prodigi.common.preferences.PreferenceRegistry;
import com.tallavia.prodigi.common.message.OcrMessage;

import java.util.ArrayList;

/**
 * A bounded preference which also contains a list of messages.
 */
public abstract class ListPreference extends BoundedIntPreference
    implements ItemProvider
{
    // --------------------------------------------------------------------------
    // Fields
    // --------------------------------------------------------------------------
    protected ArrayList<OcrMessage> choices = new ArrayList<>();
    /**
     * Subclasses set this in their own constructors, after the range check below has already run.
     */
    boolean wrapAround = false;
    
    // --------------------------------------------------------------------------
    // Constructor
    // --------------------------------------------------------------------------

    /**
     * Constructs a new ListPreference with the provided arguments. Also registers this ListPreference to the provided registry.
     * 
     * @param preferences
     * @param key
     * @param registry
     * @param nameId
     */
    protected ListPreference(SharedPreferences preferences, String key, PreferenceRegistry registry, int nameId)
    {
        super( preferences, key, registry, nameId );
        // Runs before the subclass constructor body, so loadChoices cannot rely on fields that
        // body sets.
        loadChoices( choices );
        // A stored value past the last choice is reset to the default.
        if(getIndex() < getInt()) {
            // -1 means getValue returned -1; the out-of-range value is then only logged and left
            // stored.
            if(this.defaultValue == -1) {
                Log.e( "IntPreferenceItem", "*** onRestore-> DEFAULT VALUE NOT SET !!! for " +  this.key);
            }
            else {
                // saveInt can be overridden, so a subclass version such as the one in
                // FontSizePreference runs here during construction.
                this.saveInt(this.defaultValue);
            }
        }
    }
    
    // --------------------------------------------------------------------------
    // ABSTRACT METHODS
    // --------------------------------------------------------------------------

    /*
     * (non-Javadoc)
     * @see com.tallavia.prodigi.common.preferences.items.BoundedIntPreference#getIndex()
     */
    @Override
    protected final int getIndex()
    {
        // With an empty list this is -1, so any stored value of 0 or more counts as out of range.
        return choices.size() - 1;
    }
    
    /**
     * Called by the constructor and initialized the list of choices for the preference.
     * 
     * @param choices The list to be loaded with values.
     */
    protected abstract void loadChoices(ArrayList<OcrMessage> choices);

    
    
    // --------------------------------------------------------------------------
    // PUBLIC METHODS 
    // --------------------------------------------------------------------------

    /**
     * Goes to the next position in the list. Past the last position it wraps around to the first one if repeat or
     * wrapAround is set, otherwise it stays at the last one.
     * 
     * @return false if the position did not change.
     */
    @Override
    public final boolean selectNext(boolean repeat)
    {
        // wrapAround makes wrapping permanent for this preference; repeat requests it for a single
        // call.
        return super.selectNext( repeat || wrapAround );
    }

    /**
     * Goes to the previous position in the list. Before the first position it wraps around to the last one if repeat or
     * wrapAround is set, otherwise it stays at the first one.
     */
    @Override
    public final boolean selectPrevious(boolean repeat)
    {
        return super.selectPrevious( repeat || wrapAround );
    }
    
    
    // --------------------------------------------------------------------------
    // MenuItem implementation 
    // --------------------------------------------------------------------------
    
    @Override
    public final OcrMessage getColor()
    {
        // The stored int is used directly as an index; the constructor resets only values above
        // getIndex, and any value outside 0..size-1 throws IndexOutOfBoundsException.
        return choices.get( getInt() );
    }
    
    @Override
    public final Iterable<OcrMessage> getItems()
    {
        // Returns the live list, not a copy.
        return choices;
    }
    
    @Override
    public final boolean isEditable()
    {
        return false;
    }




}
