/*
 * Observer list owned by a LanguagePreference; notifying it calls onPreferenceChanged on each
 * registered PreferenceObserver.
 */
package com.tallavia.iris.preferences;

import com.tallavia.common.util.ObserverList;
import com.tallavia.prodigi.common.preferences.PreferenceObserver;

final class LanguageObservers extends ObserverList {

	final LanguagePreference owner;

	LanguageObservers(LanguagePreference owner) {
		super(false);
		this.owner = owner;
	}

	@Override
	protected void notifyObserver(Object obj) {
		PreferenceObserver observer = (PreferenceObserver) obj;
		observer.onPreferenceChanged();
	}
}
