package com.tallavia.iris.activity;

/**
 * Runs a given runnable, then sends event 13 to the state machine.
 * 
 */
final class RunThenCaptureRunnable implements Runnable {
    final DistanceActivity activity;
    final Runnable next;

    /**
     * Creates a runnable to run the posted code before sending the event.
     * 
     * @param activity the distance activity
     * @param next the runnable that will be run first
     */
    RunThenCaptureRunnable(final DistanceActivity activity, final Runnable next) {
        this.activity = activity;
        this.next = next;
    }

    @Override
    public final void run() {
        this.next.run();

        this.activity.stateMachine.sendEvent(13);
    }
}
