/*
 * Boolean setting kept in SharedPreferences under the key given to the base class. Reads go
 * through getState, which falls back to defaultValue2 (true unless setDefaultValue changes it)
 * while nothing is stored. Writes go through saveValue, which commits at once. The select methods
 * and forceValue all write through saveValue, so the next getState sees the new value.
 */
package com.tallavia.prodigi.common.preferences.items;

import android.content.SharedPreferences;

import com.tallavia.prodigi.common.StringIds;
import com.tallavia.prodigi.common.application.CommonApplication;
import com.tallavia.prodigi.common.message.OcrMessage;
import com.tallavia.prodigi.common.preferences.PreferenceRegistry;

public abstract class BooleanPreference2 extends BasePreference<Boolean> {
    /**
     * Fallback read while the key holds no value. forceValue writes it out so that it becomes the
     * stored value.
     */
    boolean defaultValue2;
    boolean wrapping;

    protected BooleanPreference2(SharedPreferences preferences, String key, PreferenceRegistry pm, int titleId) {
        super(preferences, key, pm, titleId);
        this.defaultValue2 = true;
        this.wrapping = false;
    }

    /**
     * @return true while the setting is on
     */
    public boolean isEnabled() {
        return getState().booleanValue();
    }

    /**
     * Sets the value read while none is stored.
     */
    public final void setDefaultValue(boolean value) {
        this.defaultValue2 = value;
    }

    /**
     * The label of the current value: on or off.
     */
    @Override
    public OcrMessage getColor() {
        // The label follows the effective state, so with no stored value and the default left at
        // true the on label is shown.
        return CommonApplication.getAppResources().getMessage(
                getState().booleanValue() ? StringIds.SOUNDS_ON_COLOR : StringIds.SOUNDS_OFF_COLOR);
    }

    public final void saveValue(boolean newValue) {
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.putBoolean(this.key, newValue);
        // commit writes the change to storage before returning, so a later getState or isEnabled
        // reads the new value.
        editor.commit();
    }

    public Object getValue() {
        return getState();
    }

    @Override
    public final Object getValueObject() {
        return getValue();
    }

    /**
     * Stores the value read while none is stored.
     */
    public void forceValue() {
        saveValue(this.defaultValue2);
    }

    public Boolean getState() {
        return Boolean.valueOf(this.preferences.getBoolean(this.key, this.defaultValue2));
    }

    // Both directions simply toggle the stored value.
    public final boolean selectPrevious(boolean wrap) {
        // The wrap argument is never read and true is always returned; a stored false becomes true
        // and a stored true becomes false.
        saveValue(!getState().booleanValue());
        return true;
    }

    public final boolean selectNext(boolean wrap) {
        saveValue(!getState().booleanValue());
        return true;
    }
}
