/*
 * Runnable that opens the system Wi-Fi network picker from the activity reached through a
 * ProgressUpdateTask.
 */
package com.tallavia.prodigi.common.wifiLocation;

import android.content.Intent;

import com.tallavia.prodigi.common.application.ActivityState;

final class WifiPickerLauncher implements Runnable
{
    final ProgressUpdateTask step;
    WifiPickerLauncher( final ProgressUpdateTask progress )
    {
        this.step = progress;
    }

    @Override
    public final void run()
    {
        // Nothing is launched once the activity's state is EXIT; otherwise the picker's result
        // returns with request code 1, distinct from the location screen's 2.
        if(this.step.activity.state != ActivityState.EXIT)
            this.step.activity.startActivityForResult( new Intent( android.net.wifi.WifiManager.ACTION_PICK_WIFI_NETWORK ), 1 );
    }
}
