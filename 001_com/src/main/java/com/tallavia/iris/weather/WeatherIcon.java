package com.tallavia.iris.weather;

import java.util.HashMap;
import java.util.Map;

/**
 * The allowed Weather Icon names
 */
public enum WeatherIcon {
    /**
     * Each constant holds the icon string used in the weather API response.
     */
    CLEAR_DAY("clear-day"), 
    CLEAR_NIGHT("clear-night"), 
    CLOUDY("cloudy"), 
    FOG("fog"), 
    PARTLY_CLOUDY_DAY("partly-cloudy-day"), 
    PARTLY_CLOUDY_NIGHT("partly-cloudy-night"), 
    RAIN("rain"), 
    SLEET("sleet"), 
    SNOW("snow"), 
    THUNDER("thunderstorm"), 
    WIND("wind");

    // create a hash map of icon values to their enums
    private static Map<String, WeatherIcon> iconsByName = new HashMap<String, WeatherIcon>();

    static {
        final WeatherIcon[] all = WeatherIcon.values();
        for (final WeatherIcon weatherIcon : all) {
            // Values are unique, so no entry overwrites another.
            iconsByName.put(weatherIcon.value, weatherIcon);
        }
    }

    private String value;

    WeatherIcon(final String value) {
        this.value = value;
    }

    /**
     * Looks up a name by Value returns a WeatherIcon object. If no name matches
     * then null is returned
     */
    public static WeatherIcon fromValue(final String value) {
        // Matching is exact and case-sensitive. An unknown or null value gives null.
        return iconsByName.get(value);
    }

}
