/*
 * Stores the interface language as a language-region tag under listLanguagePref, with en-US as the
 * default. The tag is split into a Locale by fixed character positions. applyLanguage pushes that
 * Locale into both the JVM default locale and the app's resource configuration.
 */
package com.tallavia.prodigi.common.preferences.values;

import android.content.SharedPreferences;
import android.content.res.Configuration;

import com.tallavia.prodigi.common.application.CommonApplication;
import com.tallavia.prodigi.common.message.MessageResources;

import java.util.Locale;

/**
 * Preference class used to read and write the default language.
 */

public final class LanguagePreference extends StringPreference {
    public LanguagePreference(final SharedPreferences aPreferences) {
        super(aPreferences, "listLanguagePref");
        setValue("en-US"); // Default
    }

    /**
     * From a BCP-47 string extract a Locale Object
     */
    public static Locale parseLocale(final String aLocale) {
        // Expects the ll-CC shape. For example, "en-US" gives language en and country US. A string
        // shorter than five characters throws StringIndexOutOfBoundsException.
        final String language = aLocale.substring(0, 2);
        final String country = aLocale.substring(3, 5);
        final Locale locale = new Locale(language, country);

        return locale;
    }

    public final Locale getLocale() {
        return parseLocale(getString());
    }

    public final boolean isArabic() {
        final String value = this.getString();
        return value.equals("ar-SA");
    }

    /**
     * Applies the current language changes to the application
     */
    public final void applyLanguage() {
        final Locale newLocale = parseLocale(getString());
        final Locale currentLocale = Locale.getDefault();
        // Does nothing when the default locale already matches, so repeated calls leave the
        // resources untouched. The configuration is copied before its locale is replaced.
        if (!currentLocale.equals(newLocale)) {
            Locale.setDefault(newLocale);

            final MessageResources resources = CommonApplication.getAppResources();
            final Configuration config = new Configuration(resources.getConfiguration());
            config.locale = newLocale;

            resources.updateConfiguration(config, resources.getDisplayMetrics());
        }
    }
}
