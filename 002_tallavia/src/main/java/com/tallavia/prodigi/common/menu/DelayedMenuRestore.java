/*
 * Runnable that AbstractMenuActivity posts to the UI thread after the volume-up key is released;
 * it redraws the activity's current menu group only when the general settings have changed.
 */
package com.tallavia.prodigi.common.menu;

import com.tallavia.prodigi.common.preferences.ApplicationPreferences;

/**
 * Reopens the current menu group when the preference check succeeds.
 */
final class DelayedMenuRestore implements Runnable {

    final AbstractMenuActivity activity;

    DelayedMenuRestore(final AbstractMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Unchanged settings leave the menu as it is shown.
        if (ApplicationPreferences.getInstance().hasChanged(ApplicationPreferences.getInstance().generalSettings, activity)) {
            activity.menu.navigateTo(activity.menu.currentMenu);
        }
    }
}
