/*
 * Reads an integer preference from SharedPreferences by key, using the inherited value field as
 * the fallback when the key is missing.
 */
package com.tallavia.prodigi.common.preferences.values;

import android.content.SharedPreferences;

public class IntPreference extends BasePreference<Integer> {
    @Override
    public final Object getValueObject() {
        return getInt();
    }
    public IntPreference(final SharedPreferences aPreferences, final String aKey) {
        super(aPreferences, aKey, null);
    }
    public final Integer getInt() {
        return preferences.getInt(key, value);
    }
}
