package com.tallavia.prodigi.common.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.tallavia.prodigi.common.application.CommonApplication;
import com.tallavia.prodigi.common.preferences.items.ButtonBannerPreference;
import com.tallavia.prodigi.common.preferences.items.ColorSchemePreference;
import com.tallavia.prodigi.common.preferences.items.FontSizePreference;
import com.tallavia.prodigi.common.preferences.items.LocatorColorPreference;
import com.tallavia.prodigi.common.preferences.items.SoundsPreference;
import com.tallavia.prodigi.common.preferences.values.LanguagePreference;
import com.tallavia.prodigi.common.preferences.values.PreferenceValue;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * The settings object of an application, made by its createPreferences once the application's
 * context exists.
 */
public abstract class ApplicationPreferences {

	/**
	 * The application's stored settings.
	 */
	public final SharedPreferences generalSettings;

	public final LanguagePreference languagePreference;

	/**
	 * The library's settings, each also a menu item.
	 */
	public final ColorSchemePreference colorScheme;
	public final FontSizePreference fontSize;
	public final LocatorColorPreference locatorColor;
	public final SoundsPreference sounds;
	public final ButtonBannerPreference confirmationPrompt;

	/**
	 * The values of settings as a screen last saw them, by screen and setting.
	 */
	private final Map<String, Object> seenValues = new HashMap<String, Object>();

	protected ApplicationPreferences() {
		generalSettings = PreferenceManager.getDefaultSharedPreferences(CommonApplication.getContext());
		languagePreference = new LanguagePreference(generalSettings);

		final PreferenceRegistry registry = PreferenceRegistry.getInstance();
		colorScheme = new ColorSchemePreference(generalSettings, registry);
		fontSize = new FontSizePreference(generalSettings, registry);
		locatorColor = new LocatorColorPreference(generalSettings, registry);
		sounds = new SoundsPreference(generalSettings, registry);
		confirmationPrompt = new ButtonBannerPreference(generalSettings, registry);
		// Every screen reloads and applies these two when it starts.
		registry.backgroundPreference = colorScheme;
		registry.textPreference = fontSize;
	}

	public static ApplicationPreferences getInstance() {
		return CommonApplication.getPreferences();
	}

	/**
	 * Remembers a setting, or all the stored settings, as the screen sees them now, for
	 * hasChanged.
	 */
	public void save(final Object setting, final Context context) {
		seenValues.put(keyOf(setting, context), valueOf(setting));
	}

	/**
	 * @return true if the setting differs from what the screen's last save remembered
	 */
	public boolean hasChanged(final Object setting, final Context context) {
		final String key = keyOf(setting, context);
		return seenValues.containsKey(key) && !Objects.equals(seenValues.get(key), valueOf(setting));
	}

	/**
	 * @return true if the screen has saved the setting
	 */
	public boolean isRemembered(final Object setting, final Context context) {
		return seenValues.containsKey(keyOf(setting, context));
	}

	private static String keyOf(final Object setting, final Context context) {
		return context.getClass().getName() + "/" + System.identityHashCode(setting);
	}

	private static Object valueOf(final Object setting) {
		if (setting instanceof SharedPreferences) {
			return new HashMap<String, Object>(((SharedPreferences) setting).getAll());
		}
		return ((PreferenceValue<?>) setting).getValueObject();
	}
}
