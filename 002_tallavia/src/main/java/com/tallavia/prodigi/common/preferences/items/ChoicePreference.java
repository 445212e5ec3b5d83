package com.tallavia.prodigi.common.preferences.items;

import android.content.SharedPreferences;

import com.tallavia.prodigi.common.preferences.ItemProvider;
import com.tallavia.prodigi.common.preferences.PreferenceRegistry;
import com.tallavia.prodigi.common.message.OcrMessage;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * A preference that holds an object Choice rather than an Integer.
 */
public abstract class ChoicePreference extends BasePreference<Choice>
    implements ItemProvider
{
    private static final String TAG = ChoicePreference.class.getName();

    /**
     * Stays -1 only until loadSelection runs in the constructor.
     */
    private int selectedIndex = -1;
    /**
     * Serves both as the fallback for a missing key and for an unknown label, and must be a valid
     * index into choices. A subclass changing it in its own constructor comes after the first
     * load.
     */
    protected int defaultIndex = 0;
    
    // --------------------------------------------------------------------------
    // Fields
    // --------------------------------------------------------------------------
    protected ArrayList<Choice> choices = new ArrayList<>();
    
    // --------------------------------------------------------------------------
    // Menu Items
    // --------------------------------------------------------------------------
    @Override
    public final Object getValueObject()
    {
        return getValue();
    }
    
    // --------------------------------------------------------------------------
    // CONSTRUCTOR
    // --------------------------------------------------------------------------

    public ChoicePreference(SharedPreferences preferences, String key, PreferenceRegistry registry, int nameId){
        super(preferences , key, registry, nameId );
        // Order matters: loadSelection reads choices.get(defaultIndex), so choices must be filled
        // first. An empty list throws IndexOutOfBoundsException.
        loadChoices( choices );
        loadSelection();
    }

    // --------------------------------------------------------------------------
    // ABSTRACT METHODS
    // --------------------------------------------------------------------------

    @Override
    public boolean isEditable()
    {
        return false;
    }

    public abstract void loadChoices(ArrayList<Choice> values);

    // --------------------------------------------------------------------------
    // PRIVATE METHODS
    // --------------------------------------------------------------------------

    private void loadSelection()
    {
        // The label string is stored rather than the index, so reordering choices keeps the saved
        // selection; a label that is no longer present falls back to defaultIndex.
        selectedIndex = indexOf(
                preferences.getString( key, choices.get( defaultIndex ).label ) );
    }


    public int indexOf(String label) {
        for( int index = 0; index < choices.size(); ++index ) {
            // With duplicate labels the first match wins. A choice with a null label throws
            // NullPointerException here.
            if( choices.get( index ).label.equals( label ) )
                return index;
        }

        return defaultIndex;
    }

    // --------------------------------------------------------------------------
    // PUBLIC METHODS
    // --------------------------------------------------------------------------

    /**
     * @return the choice at the index, or the default choice if there is none there
     */
    public final Choice getChoice(int index)
    {
        return choices.get( index >= 0 && index < choices.size() ? index : defaultIndex );
    }

    /**
     * Returns whether or not the specified value is selected.
     * 
     * @param label
     * 
     * @return
     */
    public final boolean isSelected(String label)
    {
        return getValue().label.equals( label );
    }

    /**
     * Gets the selected Choice.
     * 
     * @return Choice
     */
    public final Choice getValue()
    {
        // Re-reads the preferences file on every call, so writes made through another object with
        // the same key are seen, and selectedIndex is kept in step.
        loadSelection();
        return choices.get( selectedIndex );
    }

    /**
     * Saves the choice at the specified index, wrapped into the range of choices.
     * 
     * @param index the new value
     */
    public void saveInt(int index)
    {
        // Compared before wrapping: an index equal to the cached selection saves nothing.
        if(this.selectedIndex != index) {
            int size = choices.size();
            // Wraps both ways into 0..size-1. With size 3: -1 gives ((-1 % 3) + 3) % 3 = 2, and 3
            // gives 0. Size 0 throws ArithmeticException.
            int selectedIndex = ((index % size) + size) % size;
            String choice = choices.get( selectedIndex ).label;
            StringBuilder choiceSetting = new StringBuilder();
            choiceSetting.append("setSettingValue -> ").append(selectedIndex).append(": ").append(choice);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString( key , choice );
            editor.commit();
            // Re-reads the stored label so selectedIndex matches what was written.
            this.loadSelection();
            choiceSetting = new StringBuilder();
            choiceSetting.append("setSettingValue -> value is ").append(this.selectedIndex).append(": ").append(this.getValue().label);
        }
    }

    /**
     * Selects the previous value. If there is no previous value, goes to end of list.
     * 
     * @return false if no other choice was available.
     */
    @Override
    public boolean selectPrevious(boolean repeat)
    {
        boolean result = true;

        // Needs at least two choices to move; always wraps through saveInt and ignores repeat.
        if( 1 < choices.size() )
        {
            saveInt( this.selectedIndex - 1 );
        }
        else {
            result = false;
        }

        return result;
    }
    
    /**
     * Selects the next value. If there is no next value, goes to beginning of list.
     * 
     * @return false if no other choice was available.
     */
    @Override
    public boolean selectNext(boolean repeat)
    {
        boolean result = true;

        // Same rule as selectPrevious: one or zero choices returns false without saving.
        if( 1 < choices.size() ) {
            saveInt( this.selectedIndex + 1 );
        }
        else {
            result = false;
        }
        
        return result;
    }
    
    // --------------------------------------------------------------------------
    // MenuItem Implementation
    // --------------------------------------------------------------------------

    @Override
    public final OcrMessage getColor()
    {
        return getValue().item;
    }

    @Override
    public final Iterable<OcrMessage> getItems()
    {
        // Builds a new list each call, so callers cannot change choices through it.
        LinkedList<OcrMessage> items = new LinkedList<>();
        for( Choice indice : choices ) {
            items.add( indice.item );
        }

        return items;
    }

}
