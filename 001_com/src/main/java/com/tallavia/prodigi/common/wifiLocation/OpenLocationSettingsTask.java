/*
 * Delayed task from LocationPromptStep that opens the system location settings for a result with
 * request code 2, which EnableWifiLocationActivity.onActivityResult turns into a recheck.
 */
package com.tallavia.prodigi.common.wifiLocation;

import android.content.Intent;
import android.provider.Settings;

import com.tallavia.prodigi.common.application.ActivityState;

final class OpenLocationSettingsTask implements Runnable {
    final LocationPromptStep connector;

    OpenLocationSettingsTask(LocationPromptStep connector) {
        this.connector = connector;
    }

    @Override
    public final void run() {
        // Does nothing if the activity began exiting during the delay.
        if (this.connector.activity.activityState != ActivityState.EXIT) {
            Intent localIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            this.connector.activity.startActivityForResult(localIntent, 2);
        }
    }
}
