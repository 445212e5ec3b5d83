/*
 * Ties a shared battery-change receiver to the activity lifecycle hooks of the base application.
 * The receiver is registered when the base class reports the first activity started and
 * unregistered when it reports the last one stopped. Default preferences are supplied to the base
 * class.
 */
package com.tallavia.books;

import android.content.Intent;
import android.content.IntentFilter;

import com.tallavia.prodigi.common.application.ExternalApplication;
import com.tallavia.prodigi.common.preferences.ApplicationPreferences;
import com.tallavia.prodigi.common.preferences.DefaultApplicationPreferences;
import com.tallavia.prodigi.common.system.BatteryEventReceiver;
import com.tallavia.prodigi.common.system.ScreenEventReceiver;

/**
 * An application customized for Books that handles the different screen/battery events
 */
public class BooksApplication extends ExternalApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        // Gets the screen receiver instance keyed by this class's simple name; the returned value
        // is not kept.
        ScreenEventReceiver.getInstance(BooksApplication.class.getSimpleName());
    }

    @Override
    protected final ApplicationPreferences createPreferences() {
        // Each call builds a new default preferences object.
        return new DefaultApplicationPreferences();
    }

    @Override
    protected final void onFirstActivityStarted() {
        // register the receiver to listen for battery change
        registerReceiver(BatteryEventReceiver.getInstance(), new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        super.onFirstActivityStarted();
    }

    @Override
    protected final void onLastActivityStopped() {
        // Unregister receiver on battery change
      final BatteryEventReceiver receiver = BatteryEventReceiver.getInstance();
        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // currently registered; that case is swallowed so the base hook below still runs.
            unregisterReceiver(receiver);
        } catch (IllegalArgumentException ignored) {
        }

        super.onLastActivityStopped();
    }
}
