package com.tallavia.iris.activity;

import com.tallavia.prodigi.common.state.State;

/**
 * State listener for the distance camera screen that does nothing.
 * 
 */
final class DistanceEmptyListener implements State {
    final DistanceActivity activity;

    /**
     * Creates a state change listener.
     * 
     * @param activity the distance activity
     */
    DistanceEmptyListener(final DistanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onEvent(final int state) {

    }

    @Override
    public final void onEnter() {
    }

    @Override
    public final void onExit() {

    }
}
