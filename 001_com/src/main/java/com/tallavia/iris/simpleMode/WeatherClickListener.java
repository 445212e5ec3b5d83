/*
 * Handles a tap on the weather area. If weather is available, it speaks the city, the displayed
 * temperature and the forecast summary. If weather is unavailable, it opens the Wi-Fi location
 * activity with a request flag in its extras. Any other status value does nothing.
 */
package com.tallavia.iris.simpleMode;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tallavia.prodigi.common.speech.Speaker;
import com.tallavia.prodigi.common.speech.SpeechPriority;
import com.tallavia.prodigi.common.wifiLocation.EnableWifiLocationActivity;

final class WeatherClickListener implements View.OnClickListener {
    final SimpleModeWidgets owner;

    WeatherClickListener(final SimpleModeWidgets simpleModeWidgets) {
        owner = simpleModeWidgets;
    }

    @Override
    public final void onClick(View v) {
    // ===================================================================================== onClick

        if (owner.weatherStatus == WeatherStatus.AVAILABLE) {
            // The displayed texts are read back so the speech matches the screen, and the summary
            // comes from the manager's data. Parts are joined with commas.
            Speaker.getInstance().speak(owner.cityView.getText() + ", " + owner.degreeView.getText() + ", " + owner.weatherInfo.data.summary, true, SpeechPriority.NORMAL);
        } else if (owner.weatherStatus == WeatherStatus.UNAVAILABLE) {
            // The boolean extra is put in a Bundle and attached to the Intent before
            // startActivity. The owner's activity is the context, so the new screen opens on top
            // of it.
            Bundle bundleWifi = new Bundle();
            bundleWifi.putBoolean("WIFI_LOCATION_REQUEST", true);
            Intent intentWifi = new Intent(owner.activity, EnableWifiLocationActivity.class);
            intentWifi.putExtras(bundleWifi);
            owner.activity.startActivity(intentWifi);
        }
    }
}
