/*
 * Installs the voices APK at launch. execute returns true after the voice APK manager launches an
 * install, otherwise false.
 */
package com.tallavia.iris.activity;

import android.content.Intent;
import android.util.Log;

final class VoicesInstallStep extends LaunchStep
{

    final ApplicationLauncherActivity activity14;

    private VoicesInstallStep(ApplicationLauncherActivity applicationlauncheractivity)
    {
        super(applicationlauncheractivity, (byte) 0);
        this.activity14 = applicationlauncheractivity;
    }

    VoicesInstallStep(ApplicationLauncherActivity applicationlauncheractivity, byte b)
    {
        this(applicationlauncheractivity);
    }

    @Override
    boolean execute()
    {
        // isEnabled is not overridden, so this step is always enabled.
        if (this.activity14.getVoiceApkManager().launchIfNeeded())
        {
            Log.i(ApplicationLauncherActivity.TAG, "Installing Voices APK");
            return true;
        } else
        {
            return false;
        }
    }

    @Override
    void onActivityResult(int i, int j, Intent intent)
    {
        // reloadVoices runs after every result, whatever the result code; the base call does
        // nothing.
        super.onActivityResult(i, j, intent);
        ApplicationLauncherActivity.reloadVoices();
    }
}
