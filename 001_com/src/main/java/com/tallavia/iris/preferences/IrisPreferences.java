package com.tallavia.iris.preferences;

import com.tallavia.prodigi.common.preferences.ApplicationPreferences;

/**
 * Iris's settings object, made by IrisApplication.createPreferences.
 */
public class IrisPreferences extends ApplicationPreferences {
}
