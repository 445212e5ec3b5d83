/*
 * Keeps observers without duplicates and calls each one, in the order added, whenever
 * notifyListeners runs.
 */
package com.tallavia.prodigi.common.preferences;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The listeners of the registry, told after settings were restored or reloaded.
 */
public final class ChangeNotifier {

	/**
	 * The copy-on-write list lets a listener add or remove listeners during a notification without
	 * breaking the loop in progress.
	 */
	private final CopyOnWriteArrayList<PreferenceObserver> listeners = new CopyOnWriteArrayList<PreferenceObserver>();

	public void addListener(final PreferenceObserver listener) {
		listeners.addIfAbsent(listener);
	}

	public void removeListener(final PreferenceObserver listener) {
		listeners.remove(listener);
	}

	public void notifyListeners() {
		for (final PreferenceObserver listener : listeners) {
			listener.onPreferenceChanged();
		}
	}
}
