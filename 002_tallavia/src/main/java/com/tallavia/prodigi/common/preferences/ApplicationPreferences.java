package com.tallavia.prodigi.common.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.tallavia.prodigi.common.application.CommonApplication;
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

	private Map<String, ?> savedSettings;

	protected ApplicationPreferences() {
		generalSettings = PreferenceManager.getDefaultSharedPreferences(CommonApplication.getContext());
		languagePreference = new LanguagePreference(generalSettings);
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
