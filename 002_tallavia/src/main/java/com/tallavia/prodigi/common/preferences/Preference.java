package com.tallavia.prodigi.common.preferences;

/**
 * A setting kept in the application's SharedPreferences under a key.
 */
public interface Preference {
}
