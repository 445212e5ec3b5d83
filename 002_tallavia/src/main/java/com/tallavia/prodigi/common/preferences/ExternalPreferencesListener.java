package com.tallavia.prodigi.common.preferences;

/**
 * Told when the external preferences have been loaded.
 */
public interface ExternalPreferencesListener {
	void onPreferencesLoaded();
}
