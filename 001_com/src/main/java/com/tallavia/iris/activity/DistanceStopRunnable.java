package com.tallavia.iris.activity;

/**
 * Sends event 2 to the state machine and refreshes the battery view.
 * 
 */
final class DistanceStopRunnable implements Runnable {
    final DistanceActivity activity;

    /**
     * Creates a stop runnable.
     * 
     * @param activity the distance activity
     */
    DistanceStopRunnable(final DistanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.stateMachine.sendEvent(2);
        this.activity.batteryView.refresh();
    }
}
