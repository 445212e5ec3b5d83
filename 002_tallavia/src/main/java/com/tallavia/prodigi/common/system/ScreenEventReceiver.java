/*
 * Keeps one receiver for screen-on and screen-off broadcasts, which registers itself with the
 * application context on the first getInstance call. It tracks whether the screen is on. It
 * forwards each change to CommonApplication.onScreenOn or onScreenOff, but only while a
 * CommonActivity is current.
 */
package com.tallavia.prodigi.common.system;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.tallavia.prodigi.common.application.CommonActivity;
import com.tallavia.prodigi.common.application.CommonApplication;

/**
 * A Broadcast Receiver for the ACTION_SCREEN_ON and ACTION_SCREEN_OFF
 * events
 */
public class ScreenEventReceiver extends BroadcastReceiver {
    private static String sTag;
    private static ScreenEventReceiver instance = null;
    private boolean screenOn = true;

    private ScreenEventReceiver(final Context context) {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        context.registerReceiver(this, intentFilter);
    }

    /**
     * Returns the Unique instance for the ScreenEventReceiver
     *
     * @return The Unique instance
     */
    public static ScreenEventReceiver getInstance(final String logTag) {
        synchronized (ScreenEventReceiver.class) {
            if (instance == null) {
                // The log tag is built only once, from the first caller's logTag, and later
                // callers' tags are ignored.
                sTag = ScreenEventReceiver.class.getName() + "(" + logTag + ")";
                instance = new ScreenEventReceiver(CommonApplication.getContext());
            }
            return instance;
        }
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Any action other than SCREEN_ON counts as the screen going off.
        screenOn = intent.getAction().equals(Intent.ACTION_SCREEN_ON);

        // Notify current activity if any
        final Activity activity = CommonActivity.getCurrent();
        // Without a current activity, screenOn still updates but the application hooks are
        // skipped.
        if (activity != null) {
            activity.getApplication();
            if (screenOn) {
                Log.i(sTag, "Waking up");
                CommonApplication.onScreenOn();
            } else {
                Log.i(ScreenEventReceiver.sTag, "Going to sleep");

                CommonApplication.onScreenOff();
            }
        }
    }
}
