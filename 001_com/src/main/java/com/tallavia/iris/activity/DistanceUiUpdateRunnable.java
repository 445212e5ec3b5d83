package com.tallavia.iris.activity;

/**
 * Redraws the camera's indicators on the distance screen: its battery and the download arrow.
 */
final class DistanceUiUpdateRunnable implements Runnable {
    final DistanceActivity activity;

    DistanceUiUpdateRunnable(final DistanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.batteryView.refresh();
        this.activity.downloadArrowView.invalidate();
    }
}
