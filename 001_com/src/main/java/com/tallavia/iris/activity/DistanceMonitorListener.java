package com.tallavia.iris.activity;

import com.tallavia.prodigi.common.state.State;

/**
 * State listener that pauses streaming while active and parks the lens on event 12.
 * 
 */
final class DistanceMonitorListener implements State {
    final DistanceActivity activity;

    /**
     * Creates a state change listener.
     * 
     * @param activity the distance activity
     */
    DistanceMonitorListener(final DistanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onEvent(final int state) {
        if (state == 12)
            this.activity.cameraController.setLensParked(true);
    }

    @Override
    public final void onEnter() {
        this.activity.brightnessController.pause();
    }

    @Override
    public final void onExit() {
        this.activity.brightnessController.wake();
    }
}
