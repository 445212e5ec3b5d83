package com.tallavia.common.util;

import java.util.ArrayList;

/**
 * A list of observers that a subclass tells, one by one, through notifyObserver.
 */
public abstract class ObserverList<T> {

	private final ArrayList<T> observers = new ArrayList<T>();
	private final boolean allowDuplicates;

	/**
	 * @param allowDuplicates false: an observer already in the list is not added again
	 */
	protected ObserverList(boolean allowDuplicates) {
		this.allowDuplicates = allowDuplicates;
	}

	public final synchronized void add(T observer) {
		if (allowDuplicates || !observers.contains(observer)) {
			observers.add(observer);
		}
	}

	public final synchronized void remove(T observer) {
		observers.remove(observer);
	}

	public final void notifyObservers() {
		ArrayList<T> copy;
		synchronized (this) {
			copy = new ArrayList<T>(observers);
		}
		for (T observer : copy) {
			notifyObserver(observer);
		}
	}

	protected abstract void notifyObserver(T observer);
}
