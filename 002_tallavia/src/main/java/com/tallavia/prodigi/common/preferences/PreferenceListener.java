package com.tallavia.prodigi.common.preferences;

/**
 * Something that a setting may tell of its changes.
 */
public interface PreferenceListener {

	/**
	 * Another setting changed.
	 */
	default void onPreferenceChanged(final PreferenceItem preference) {
	}
}
