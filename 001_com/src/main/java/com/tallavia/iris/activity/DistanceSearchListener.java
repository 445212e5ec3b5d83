package com.tallavia.iris.activity;

import android.os.Handler;

import com.tallavia.prodigi.common.state.State;

/**
 * Handles state changes while the distance activity is searching for a camera.
 * 
 */
final class DistanceSearchListener implements State {
    private Handler handler;

    final DistanceActivity activity;

    /**
     * Creates a state listener that implements the searching state.
     * 
     * @param activity the distance activity
     */
    DistanceSearchListener(final DistanceActivity activity) {
        this.activity = activity;

        this.handler = new Handler();
    }

    @Override
    public final void onEvent(final int state) {
        if (state == 7)
            this.activity.progressBar.hide();
    }

    @Override
    public final void onEnter() {
        if (this.activity.brightnessController.hasWorker())
            this.activity.brightnessController.release();

        this.activity.progressBar.show();
        this.activity.announceParkLens();

        this.handler.postDelayed(new DistanceNotFoundRunnable(this), 10000);

        this.activity.wifiLocationService.startMonitoring(this.activity, this.activity);
    }

    @Override
    public final void onExit() {
        this.handler.removeCallbacksAndMessages(null);
        this.activity.messageView.clear();
    }
}
