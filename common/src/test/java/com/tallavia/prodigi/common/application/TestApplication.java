/*
 * The application the Robolectric tests run under through @Config: it supplies default preferences
 * and counts how often the first activity starts and the last one stops, each after the base
 * handling.
 */
package com.tallavia.prodigi.common.application;

import com.tallavia.prodigi.common.preferences.ApplicationPreferences;
import com.tallavia.prodigi.common.preferences.DefaultApplicationPreferences;

/**
 * An application on the library alone, as Books is one, for the tests.
 */
public class TestApplication extends ExternalApplication {

	int firstActivityStarted;
	int lastActivityStopped;

	@Override
	protected ApplicationPreferences createPreferences() {
		return new DefaultApplicationPreferences();
	}

	@Override
	protected void onFirstActivityStarted() {
		super.onFirstActivityStarted();
		firstActivityStarted++;
	}

	@Override
	protected void onLastActivityStopped() {
		super.onLastActivityStopped();
		lastActivityStopped++;
	}
}
