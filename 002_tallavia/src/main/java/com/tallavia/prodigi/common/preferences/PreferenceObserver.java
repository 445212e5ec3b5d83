package com.tallavia.prodigi.common.preferences;

/**
 * Told when the stored settings may have changed.
 */
public interface PreferenceObserver {
	void onPreferenceChanged();
}
