/*
 * Stores the time of the last weather request in epoch milliseconds, with 0 meaning no request
 * yet. recordRequestTime saves the current clock. getRequestCalendar returns null when nothing is
 * stored or parsing fails; otherwise it returns a Calendar made by parsing the text of
 * Date.toString.
 */
package com.tallavia.iris.preferences;

import android.content.SharedPreferences;

import com.tallavia.prodigi.common.preferences.values.LongPreference;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class WeatherRequestTimePref extends LongPreference {
	public WeatherRequestTimePref(SharedPreferences sharedPreferences) {
		super(sharedPreferences, "weatherRequestLastTime");
		setDefault(0L);
	}

	public Calendar getRequestCalendar() {
		Calendar requestWeatherCal = null;
		long timeInMilliseconds = getLong();

		if (timeInMilliseconds > 0) {
			Date lastWeatherRequestDate = new Date(timeInMilliseconds);
			try {
				SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy");
				// Parsing fills the formatter's own calendar, and that calendar is returned; the
				// Date that parse returns is not used.
				sdf.parse(lastWeatherRequestDate.toString());
				requestWeatherCal = sdf.getCalendar();
			} catch (ParseException e) {
				// the calendar stays null
			}
		}
		return requestWeatherCal;
	}

	public void recordRequestTime() {
		setValue(System.currentTimeMillis());
	}
}
