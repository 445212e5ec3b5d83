/*
 * Reads a string preference from SharedPreferences by key. The inherited value field is the
 * fallback when the key is missing, and getValueObject returns the same string.
 */
package com.tallavia.prodigi.common.preferences.values;

import android.content.SharedPreferences;

public class StringPreference extends BasePreference<String> {
    @Override
    public final Object getValueObject() {
        return getString();
    }
    public StringPreference(final SharedPreferences aPreferences, final String aKey) {
        super(aPreferences, aKey, null);
    }
    public final String getString() {
        return preferences.getString(key, value);
    }
}
