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

import java.util.HashMap;
import java.util.Map;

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

	private Map<String, ?> savedSettings;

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
	 * Remembers the settings as they are now, for hasChanged.
	 */
	public void save(final SharedPreferences settings, final Context context) {
		savedSettings = new HashMap<String, Object>(settings.getAll());
	}

	/**
	 * @return true if the settings differ from those remembered by the last save
	 */
	public boolean hasChanged(final SharedPreferences settings, final Context context) {
		return savedSettings != null && !savedSettings.equals(settings.getAll());
	}
}
