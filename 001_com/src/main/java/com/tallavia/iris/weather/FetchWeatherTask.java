/*
 * Fetches the current weather off the main thread and stores it in the shared WeatherManager data.
 * The single parameter is the full request URL. The response is read into one string and its
 * "currently" object is parsed. The values go both to the in-memory fields and to their
 * preferences, and afterwards the manager's weather listeners are notified on the main thread.
 */
package com.tallavia.iris.weather;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

final class FetchWeatherTask extends AsyncTask<String, Void, Void> {
	/**
	 * Owner whose data this task overwrites and whose listeners it notifies.
	 */
	final WeatherManager weather;

	FetchWeatherTask(final WeatherManager weather) {
		this.weather = weather;
	}

	@Override
	protected final Void doInBackground(final String... params) {
		return fetchWeather(params);
	}

	/**
	 * Runs even when the request or parsing failed, so listeners then see whatever values were
	 * already stored.
	 */
	@Override
	protected final void onPostExecute(final Void unused) {
		weather.notifyListeners();
	}

	private Void fetchWeather(final String... params) {
		try {
			final URL url = new URL(params[0]);
			final HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
			BufferedReader reader = null;
			try {
				final InputStream in = new BufferedInputStream(urlConnection.getInputStream());
				reader = new BufferedReader(new InputStreamReader(in));
				final StringBuilder jsonResult = new StringBuilder();
				String charRead;
				// Lines are joined without separators, which is harmless for JSON, since its line
				// breaks are only whitespace between tokens.
				while ((charRead = reader.readLine()) != null) {
					jsonResult.append(charRead);
				}

				final JSONObject jsonObject = new JSONObject(jsonResult.toString()).getJSONObject("currently");
				// Math.round rounds halves up, so 21.5 becomes 22 and -2.5 becomes -2.
				weather.data.temperature = (int) Math.round(jsonObject.getDouble("temperature"));
				weather.data.summary = jsonObject.getString("summary");
				weather.data.icon = WeatherIcon.fromValue(jsonObject.getString("icon"));
				weather.data.temperaturePreference.setValue(weather.data.temperature);
				weather.data.iconPreference.setValue(weather.data.icon.name());
				weather.data.summaryPreference.setValue(weather.data.summary);
			}
			finally {
				// Runs on success and on any exception, releasing the connection and the reader
				// before the catch blocks log.
				urlConnection.disconnect();
				if (reader != null) {
					reader.close();
				}
			}
		}
		catch (final IOException e) {
			// the exception message can hold the request URL, which carries the API key
			Log.e(WeatherManager.TAG, "Error while getting weather forecast from API: " + e.getClass().getName());
		}
		catch (final JSONException e) {
			Log.e(WeatherManager.TAG, "Error while getting weather forecast from API: " + e);
		}

		return null;
	}

}
