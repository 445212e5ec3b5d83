package com.tallavia.iris.weather;

import com.tallavia.prodigi.common.application.CommonApplication;
import com.tallavia.prodigi.common.preferences.ApplicationPreferences;
import com.tallavia.prodigi.common.preferences.DefaultApplicationPreferences;

/**
 * The library's application with its default settings, for the weather tests (IrisApplication is
 * not built yet).
 */
public class WeatherTestApplication extends CommonApplication {
	@Override
	protected ApplicationPreferences createPreferences() {
		return new DefaultApplicationPreferences();
	}

	@Override
	protected void onFirstActivityStarted() {
	}

	@Override
	protected void onLastActivityStopped() {
	}
}
