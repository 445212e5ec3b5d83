package com.tallavia.prodigi.common.preferences;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.tallavia.prodigi.common.application.CommonApplication;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * The settings of the application by key. Its stored values travel to another application as a
 * Bundle ("preferencesExtra"), which that application restores into its own storage.
 */
public final class PreferenceRegistry {

	private static PreferenceRegistry instance;

	private final Map<String, PreferenceItem> items = new LinkedHashMap<String, PreferenceItem>();

	public final ChangeNotifier changeNotifier = new ChangeNotifier();

	/**
	 * The settings that every screen applies on creation and reloads on start: the colours and
	 * the text. Null until the application's preferences set them.
	 */
	public PreferenceItem backgroundPreference;
	public PreferenceItem textPreference;

	public final SettingsMenus menus = new SettingsMenus();

	private PreferenceRegistry() {
	}

	public static synchronized PreferenceRegistry getInstance() {
		if (instance == null) {
			instance = new PreferenceRegistry();
		}
		return instance;
	}

	public void register(final String key, final PreferenceItem item) {
		items.put(key, item);
	}

	public PreferenceItem get(final String key) {
		return items.get(key);
	}

	private static SharedPreferences storage() {
		return PreferenceManager.getDefaultSharedPreferences(CommonApplication.getContext());
	}

	/**
	 * @return every stored setting, for another application's restore
	 */
	public Bundle serialize() {
		final Bundle bundle = new Bundle();
		for (final Map.Entry<String, ?> entry : storage().getAll().entrySet()) {
			final Object value = entry.getValue();
			final String key = entry.getKey();
			if (value instanceof Boolean) {
				bundle.putBoolean(key, (Boolean) value);
			} else if (value instanceof Integer) {
				bundle.putInt(key, (Integer) value);
			} else if (value instanceof Long) {
				bundle.putLong(key, (Long) value);
			} else if (value instanceof Float) {
				bundle.putFloat(key, (Float) value);
			} else if (value instanceof String) {
				bundle.putString(key, (String) value);
			}
		}
		return bundle;
	}

	/**
	 * Stores the settings of a Bundle made by serialize, then reloads the registered ones.
	 */
	public void restore(final Bundle bundle) {
		final SharedPreferences.Editor editor = storage().edit();
		final Set<String> keys = bundle.keySet();
		for (final String key : keys) {
			final Object value = bundle.get(key);
			if (value instanceof Boolean) {
				editor.putBoolean(key, (Boolean) value);
			} else if (value instanceof Integer) {
				editor.putInt(key, (Integer) value);
			} else if (value instanceof Long) {
				editor.putLong(key, (Long) value);
			} else if (value instanceof Float) {
				editor.putFloat(key, (Float) value);
			} else if (value instanceof String) {
				editor.putString(key, (String) value);
			}
		}
		editor.commit();
		for (final PreferenceItem item : items.values()) {
			item.reload();
		}
	}

	/**
	 * @return true if the setting's stored value changed since it was last read
	 */
	public boolean reload(final PreferenceItem preference, final Object lock) {
		synchronized (lock) {
			return preference != null && preference.reload();
		}
	}

	public void apply(final PreferenceItem preference, final Object lock) {
		synchronized (lock) {
			if (preference != null) {
				preference.apply();
			}
		}
	}
}
