package com.tallavia.common.listener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps a list of listeners and calls each one, in the order they were added, when notified.
 */
public abstract class ListenerManager<T> {
	private final List<T> listeners = new CopyOnWriteArrayList<T>();

	public final void addListener(final T listener) {
		listeners.add(listener);
	}

	public final void removeListener(final T listener) {
		listeners.remove(listener);
	}

	public final void notifyListeners() {
		for (final T listener : listeners) {
			notifyListener(listener);
		}
	}

	protected abstract void notifyListener(T listener);
}
