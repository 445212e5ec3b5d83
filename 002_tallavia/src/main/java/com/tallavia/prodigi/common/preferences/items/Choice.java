package com.tallavia.prodigi.common.preferences.items;

import com.tallavia.prodigi.common.resources.ToastMessage;

/**
 * Pairs the message shown to the user with the label stored in preferences. ChoicePreference
 * matches by label, so labels should be unique and non-null.
 */
public final class Choice
{
    // --------------------------------------------------------------------------
    // Fields
    // --------------------------------------------------------------------------
    
    ToastMessage item;
    public String label;

    public Choice(ToastMessage item, String label){
        this.item = item;
        this.label = label;
    }
}
