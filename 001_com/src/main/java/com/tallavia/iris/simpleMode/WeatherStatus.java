package com.tallavia.iris.simpleMode;

/**
 * States of the weather widget, held in SimpleModeWidgets.weatherStatus.
 */
final class WeatherStatus {
	static final int IDLE = 0;
	static final int LOADING = 1;
	static final int AVAILABLE = 2;
	static final int UNAVAILABLE = 3;

	private WeatherStatus() {
	}
}
