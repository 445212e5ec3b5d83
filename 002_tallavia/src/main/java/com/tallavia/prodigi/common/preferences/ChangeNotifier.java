package com.tallavia.prodigi.common.preferences;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The listeners of the registry, told after settings were restored or reloaded.
 */
public final class ChangeNotifier {

	private final CopyOnWriteArrayList<PreferenceChangeListener> listeners = new CopyOnWriteArrayList<PreferenceChangeListener>();

	public void addListener(final PreferenceChangeListener listener) {
		listeners.addIfAbsent(listener);
	}

	public void removeListener(final PreferenceChangeListener listener) {
		listeners.remove(listener);
	}

	public void notifyListeners() {
		for (final PreferenceChangeListener listener : listeners) {
			listener.onPreferencesChanged();
		}
	}
}
