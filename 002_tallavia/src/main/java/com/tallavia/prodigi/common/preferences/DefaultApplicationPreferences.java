package com.tallavia.prodigi.common.preferences;

/**
 * The settings of an application that keeps only the library's own settings.
 */
public class DefaultApplicationPreferences extends ApplicationPreferences {
}
