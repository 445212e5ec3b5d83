package com.tallavia.prodigi.common.preferences.items;

import android.content.SharedPreferences;

import com.tallavia.prodigi.common.application.CommonApplication;
import com.tallavia.prodigi.common.preferences.PreferenceRegistry;
import com.tallavia.prodigi.common.message.MessageResources;
import com.tallavia.prodigi.common.message.OcrMessage;

/**
 * A BooleanPreference that used a OcrMessage to display the color on or color off.
 */
public abstract class ColorPairPreference extends BooleanPreference
{
    // --------------------------------------------------------------------------
    // FIELDS
    // --------------------------------------------------------------------------
    
    // Resource ids of the messages for the on and off states.
	private int colorIdOn = 0;
	private int colorIdOff = 0;
	
	// Messages for the on and off states.
    protected OcrMessage colorOn;
    protected OcrMessage colorOff;
    
    // --------------------------------------------------------------------------
    // MenuItem implementation
    // --------------------------------------------------------------------------
    
    @Override
    public final OcrMessage getColor()
    {
        // Return the correct toast message based on the current value.
        return getValue() ? colorOn : colorOff;
    }
    
    // --------------------------------------------------------------------------
    // CONSTRUCTOR
    // --------------------------------------------------------------------------

    /**
     * Constructor.
     * 
     * @param preferences
     * @param key
     * @param registry
     * @param nameId
     * @param colorIdOn
     * @param colorIdOff
     */
    protected ColorPairPreference(SharedPreferences preferences, String key, PreferenceRegistry registry, int nameId, int colorIdOn, int colorIdOff)
    {
        // The superclass constructor registers this object with the registry before colorOn and
        // colorOff are assigned below.
        super( preferences, key, registry, nameId );
        
        this.colorIdOn = colorIdOn;
        this.colorIdOff = colorIdOff;
        // The messages are looked up only when both ids are non-zero; otherwise colorOn and
        // colorOff stay null, and getColor then returns null for either state.
        if( this.colorIdOn != 0 && this.colorIdOff!=0 ) {
            MessageResources appResources = CommonApplication.getAppResources();
            colorOn = appResources.getMessage( this.colorIdOn );
            colorOff = appResources.getMessage( this.colorIdOff );
        }

    }
}
