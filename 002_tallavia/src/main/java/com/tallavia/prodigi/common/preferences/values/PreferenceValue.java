package com.tallavia.prodigi.common.preferences.values;

/**
 * Common read access, so callers can fetch any preference type the same way.
 */
public interface PreferenceValue<T> {
    /**
     * Gets the preference value.
     *
     * @return the preference value.
     */
    T getValueObject();
}
