/*
 * Pairs a menu message with the string label that ChoicePreference saves and compares to find the
 * selected choice.
 */
package com.tallavia.prodigi.common.preferences.items;

import com.tallavia.prodigi.common.message.OcrMessage;

public final class Choice
{
    // --------------------------------------------------------------------------
    // Fields
    // --------------------------------------------------------------------------
    
    OcrMessage item;
    public String label;

    public Choice(OcrMessage item, String label){
        this.item = item;
        this.label = label;
    }
}
