package com.tallavia.iris.activity;

import android.content.Intent;
import android.util.Log;

import com.tallavia.iris.preferences.AppSettings;
import com.tallavia.iris.simpleMode.SimpleModeActivity;

final class LaunchHomeStep extends LaunchStep
{

    final ApplicationLauncherActivity activity5;

    private LaunchHomeStep(ApplicationLauncherActivity activity)
    {
        super(activity, (byte) 0);
        this.activity5 = activity;
    }

    LaunchHomeStep(ApplicationLauncherActivity activity, byte b)
    {
        this(activity);
    }

    /**
     * Always returns true. Opens the carousel home unless the home setting (the user interface
     * mode) is simple, otherwise the tiles screen; both start for a result with request code 0.
     */
    @Override
    boolean execute()
    {
        if (!AppSettings.getInstance().homePreference.isSimpleMode())
        {
            Log.i(ApplicationLauncherActivity.TAG, "Launching Home");
            Intent intent1 = new Intent(this.activity5, ApplicationCarouselActivity.class);
            this.activity5.startActivityForResult(intent1, 0);
        } else
        {
            Log.i(ApplicationLauncherActivity.TAG, "Launching TILES");
            Intent intent2 = new Intent(this.activity5, SimpleModeActivity.class);
            this.activity5.startActivityForResult(intent2, 0);
        }
        return true;
    }
}
