package com.tallavia.prodigi.common.preferences;

/**
 * Something that a setting may tell of its changes.
 */
public interface PreferenceListener {
}
