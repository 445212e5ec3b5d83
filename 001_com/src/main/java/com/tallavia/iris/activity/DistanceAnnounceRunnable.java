package com.tallavia.iris.activity;

import com.tallavia.iris.application.IrisApplication;
import com.tallavia.iris.controller.AppInitializer;

/**
 * Announces the name of the distance application.
 * 
 */
final class DistanceAnnounceRunnable implements Runnable {
    final DistanceActivity activity;

    /**
     * Creates a runnable.
     * 
     * @param activity the distance activity
     */
    DistanceAnnounceRunnable(final DistanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        AppInitializer.getInstance().announce(IrisApplication.getTextProvider().getMessage(R.string.app_distance_name));
    }
}
