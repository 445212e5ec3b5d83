/*
 * Callback run on listeners after a weather fetch task finishes.
 */
package com.tallavia.iris.weather;

public interface WeatherRefreshListener {
    void onWeatherRefresh();
}
