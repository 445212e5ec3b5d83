/*
 * Decides when to fetch the weather and builds the request. It listens for city changes on the
 * tracker's LocationState and then calls refresh. refresh needs Wi-Fi, location enabled and an
 * accepted fix, and it rations requests with a stored request time and a per-day counter. A
 * request runs a FetchWeatherTask, which fills data and then notifies this manager's
 * WeatherRefreshListener objects.
 */
package com.tallavia.iris.weather;

import android.preference.PreferenceManager;
import android.util.Log;

import com.tallavia.common.listener.ListenerManager;
import com.tallavia.iris.activity.R;
import com.tallavia.iris.application.IrisApplication;
import com.tallavia.iris.application.VoiceManager;
import com.tallavia.iris.preferences.WeatherRequestCountPreference;
import com.tallavia.iris.preferences.WeatherRequestTimePref;
import com.tallavia.iris.tts.TtsVoiceInfo;
import com.tallavia.prodigi.common.preferences.ApplicationPreferences;
import com.tallavia.prodigi.common.preferences.values.LanguagePreference;
import com.tallavia.prodigi.common.wifiLocation.WifiConnectionManager;
import com.tallavia.prodigi.common.wifiLocation.WifiTimeoutTask;

import java.util.Calendar;

public class WeatherManager extends ListenerManager<WeatherRefreshListener> implements CityChangeListener {
    final static String TAG = WeatherManager.class.getName();

	public boolean usUnits = false;
    public WeatherData data = new WeatherData();
	/**
	 * Initialized before the constructor body, so the listener registration there has a state to
	 * attach to. It also creates the tracker singleton on first use.
	 */
	private LocationState location = LocationTracker.getInstance().state;

    public WeatherManager() {
        location.addListener(this);

        counterPreference = new WeatherRequestCountPreference(PreferenceManager
                .getDefaultSharedPreferences(IrisApplication.getAppContext()));
        timestampPreference = new WeatherRequestTimePref(PreferenceManager
                .getDefaultSharedPreferences(IrisApplication.getAppContext()));
    }

	@Override
    public final void onCityChanged() {
        refresh();
    }

    @Override
    protected final void notifyListener(final WeatherRefreshListener listener) {
        listener.onWeatherRefresh();
    }

	/**
	 * True only when temperature, icon and summary have all been persisted, whatever the in-memory
	 * fields hold.
	 */
	public final boolean isComplete() {
        final boolean isComplete =
        		data.temperaturePreference.hasStoredValue()
                && data.iconPreference.hasIcon()
                && data.summaryPreference.hasStoredValue();
		return isComplete;
	}

	private final WeatherRequestCountPreference counterPreference;
    private final WeatherRequestTimePref timestampPreference;

    public final void refresh() {
		if (WifiConnectionManager.isWifiConnected() && WifiTimeoutTask.isLocationEnabled()) {
			LocationTracker locationTracker = LocationTracker.getInstance();
			final boolean cityChanged = locationTracker.cityChanged;
			// The flag is cleared as soon as it is read, so each city change forces at most one
			// request.
			locationTracker.cityChanged = false;

			if (locationTracker.hasFix) {
		        boolean execute = cityChanged;
		        boolean tooSoon = false;

		        final Calendar currentTime = Calendar.getInstance();
		        final Calendar timeOfLastRequest = timestampPreference.getRequestCalendar();

                final int remainingRequests = counterPreference.getInt();

				// With no recorded time, execute becomes true, which also keeps the null calendar
				// out of the day comparison below.
				if(timeOfLastRequest == null) {
					timestampPreference.recordRequestTime();
					execute = true;
				}

		        // A negative stored count is reset and the request is allowed through.
		        if(remainingRequests < 0) {
		        	counterPreference.resetCount();
		        	execute = true;
		        }

		        // Only execute if time between request is greater than 20 minutes, if same day and not last of counter OR new day
		    	if(!execute) {
		    		final long req20min = 20 * 60* 1000;
			        final WeatherRequestTimePref lastRequestTime = timestampPreference;
			        // Example: with the last request at 10:00 and now 10:15, the gap is 900,000
			        // ms, within the 1,200,000 ms limit, so tooSoon is true. At 10:25 it is not.
			        tooSoon = (System.currentTimeMillis() - lastRequestTime.getLong() <= req20min);
			        if(!tooSoon) {
			            final int currentDay = currentTime.get(Calendar.DAY_OF_MONTH);
			            final int lastRequestDay = timeOfLastRequest.get(Calendar.DAY_OF_MONTH);

			            final int currentMonth = currentTime.get(Calendar.MONTH);
			            final int lastRequestMonth = timeOfLastRequest.get(Calendar.MONTH);

			            final int currentYear = currentTime.get(Calendar.YEAR);
			            final int lastYear = timeOfLastRequest.get(Calendar.YEAR);

			            // Day, month and year are compared as calendar fields, so 23:50 and 00:10
			            // the next day count as different days even though only 20 minutes apart.
			            if (currentDay != lastRequestDay || currentMonth != lastRequestMonth || currentYear != lastYear) {
			                //new day but maybe we've past the threshold
			                counterPreference.resetCount();
			                execute = true;
			            }
			            else {
			            	// On the same day the request is allowed while the counter is above
			            	// zero. For example, at 3 the request runs and the counter drops to 2
			            	// below.
			            	if(remainingRequests > 0)
			            	{
			            		execute= true;
			            	}
			            	else {
			            		Log.w(TAG, "COUNTER REACHED");
			            	}
			            }
			    	}
		    	}

		    	// a request within the minimum interval neither uses up the counter nor updates the request time
		    	if (!tooSoon) {
		    		// Reread because the count may have been reset above, and it is only
		    		// decremented when above zero, so it never goes negative here.
		    		final int requestsLeft = counterPreference.getInt();
		    		if(requestsLeft > 0) {
		    			counterPreference.setValue(requestsLeft - 1);
		    		}
		    		timestampPreference.recordRequestTime();
		    	}

				if (execute) {
                    timestampPreference.recordRequestTime();
					// The URL has the form base + key + "/45.5,-73.6?units=si&lang=fr&exclude=…".
					// Excluding the other blocks leaves only "currently", the only block
					// FetchWeatherTask reads.
					// The service address is the "weatherApiUrl" setting, the resource being its default.
					new FetchWeatherTask(this).execute(PreferenceManager.getDefaultSharedPreferences(IrisApplication.getAppContext())
							.getString("weatherApiUrl", IrisApplication.getInstance().getString(R.string.weather_api_url)) +
							IrisApplication.getInstance().getString(R.string.weather_api_key) + "/" +
							Double.toString(location.latitude) + "," + Double.toString(location.longitude) + "?"
							+ unitsParam() + "&" + languageParam(LanguagePreference.parseLocale(ApplicationPreferences.getInstance().languagePreference.getString()).toString()) + "&exclude=minutely,hourly,daily,alerts,flags");
				}
			}
		}
	}

	/**
	 * Gets the language parameter.
	 * 
	 * @return The language parameter.
	 */
	private static String languageParam(final String primaryLanguage) {
		// Returns the first WeatherLanguage, in declaration order, whose code occurs anywhere in
		// the locale string, and falls back to English. For instance, a code "fr" would match
		// "fr_CA" and give "lang=fr".
		for (WeatherLanguage temp : WeatherLanguage.values()) {
			if (primaryLanguage.contains(temp.code)) {
				return "lang=" + temp.code;
			}
		}
		return "lang=en";
	}

    /**
     * Builds units parameter from the voice settings.
     */
    private String unitsParam() {
        String units;
        // US units are used only when the primary voice and every other voice have "US" in their
        // language tag. This also updates usUnits as a side effect.
        this.usUnits = VoiceManager.getInstance().primaryVoice.language.toUpperCase().contains("US");
        if (usUnits) {
            // Example: a primary voice "en-US" with one other voice "fr-CA" gives usUnits false
            // and "units=si". Because of the upper-casing, "en-us" also counts as US.
            for (TtsVoiceInfo ttsVoiceInfo : VoiceManager.getInstance().otherVoices) {
                if (!ttsVoiceInfo.language.toUpperCase().contains("US")) {
                    this.usUnits = false;
                    units = "units=si";
                    return units;
                }
            }
            units = "units=us";
        } else {
            units = "units=si";
        }

        return units;
    }
}
