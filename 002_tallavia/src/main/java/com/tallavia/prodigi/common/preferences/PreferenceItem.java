package com.tallavia.prodigi.common.preferences;

/**
 * A stored setting that the registry knows by its key.
 */
public interface PreferenceItem {

	/**
	 * Reads the stored value again.
	 * 
	 * @return true if it differs from the value read before
	 */
	default boolean reload() {
		return false;
	}

	/**
	 * Makes the screens use the current value.
	 */
	default void apply() {
	}
}
