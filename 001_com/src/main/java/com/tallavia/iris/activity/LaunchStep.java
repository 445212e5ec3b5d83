/*
 * The base for the launcher's steps: each keeps the launcher activity and must implement execute,
 * while isEnabled defaults to true and onActivityResult does nothing.
 */
package com.tallavia.iris.activity;

import android.content.Intent;

abstract class LaunchStep
{

    ApplicationLauncherActivity activity;

    private LaunchStep(ApplicationLauncherActivity applicationlauncheractivity)
    {
        super();
        activity = applicationlauncheractivity;
    }

    /**
     * The byte argument is ignored; it only selects this constructor, which subclasses call.
     */
    LaunchStep(ApplicationLauncherActivity applicationlauncheractivity, byte b)
    {
        this(applicationlauncheractivity);
    }

    abstract boolean execute();

    boolean isEnabled()
    {
        return true;
    }

    void onActivityResult(int i, int j, Intent intent)
    {
    }

}
