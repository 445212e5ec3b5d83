/*
 * Callback for code that must react when the tracked city changes.
 */
package com.tallavia.iris.weather;

public interface CityChangeListener {
	void onCityChanged();
}
