/*
 * Runnable that opens the system location-source settings screen from the activity reached through
 * a LocationRetryStep.
 */
package com.tallavia.prodigi.common.wifiLocation;

import android.content.Intent;
import android.provider.Settings;

import com.tallavia.prodigi.common.application.ActivityState;

final class LocationSettingsLauncher implements Runnable
{
    final LocationRetryStep firstAttempt;
    LocationSettingsLauncher(LocationRetryStep firstAttemptNow)
    {
        this.firstAttempt = firstAttemptNow;
    }
    
    @Override
    public final void run()
    {
        // Nothing is launched once the activity's state is EXIT; otherwise the result comes back
        // to that activity with request code 2.
        if(this.firstAttempt.activity.state != ActivityState.EXIT)
            this.firstAttempt.activity.startActivityForResult( new Intent( Settings.ACTION_LOCATION_SOURCE_SETTINGS ), 2 );
    }
}
