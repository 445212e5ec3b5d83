/*
 * Handles a long press on the weather area with the same branches as the tap handler. If weather
 * is available, it speaks the city, temperature and summary; if unavailable, it starts the Wi-Fi
 * location activity. Any other status is ignored.
 */
package com.tallavia.iris.simpleMode;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tallavia.prodigi.common.speech.Speaker;
import com.tallavia.prodigi.common.speech.SpeechPriority;
import com.tallavia.prodigi.common.wifiLocation.EnableWifiLocationActivity;

final class WeatherLongClickListener implements View.OnLongClickListener {
    final SimpleModeWidgets owner;

    WeatherLongClickListener(final SimpleModeWidgets simpleModeWidgets) {
        owner = simpleModeWidgets;
    }

    @Override
    public final boolean onLongClick(View v) {
    // ===================================================================================== onLongClick

        if (owner.weatherStatus == WeatherStatus.AVAILABLE) {
            // The sentence is built from the displayed city and temperature plus the stored
            // summary, so it matches what a tap would say.
            Speaker.getInstance().speak(owner.cityView.getText() + ", " + owner.degreeView.getText() + ", " + owner.weatherInfo.data.summary, true, SpeechPriority.NORMAL);
        } else if (owner.weatherStatus == WeatherStatus.UNAVAILABLE) {
            // The WIFI_LOCATION_REQUEST flag is set to true in the extras before the activity is
            // started from the owner.
            Bundle bundleWifi = new Bundle();
            bundleWifi.putBoolean("WIFI_LOCATION_REQUEST", true);
            Intent intentWifi = new Intent(owner.activity, EnableWifiLocationActivity.class);
            intentWifi.putExtras(bundleWifi);
            owner.activity.startActivity(intentWifi);
        }

        // Returning true consumes the long press, so the tap listener on the same layout does not
        // also fire.
        return true;
    }
}
