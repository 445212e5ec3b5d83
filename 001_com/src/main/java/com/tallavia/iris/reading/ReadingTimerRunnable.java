/*
 * Runs one timer tick of the auto-scroll reader on the main thread. It sets the owner's busy flag
 * around onTimerTick, so DecreaseSpeedState can wait until a tick has ended.
 */
package com.tallavia.iris.reading;

final class ReadingTimerRunnable implements Runnable {
    final ReadingTimerTask timerTask;

    ReadingTimerRunnable(ReadingTimerTask readingtimertask) {
        super();
        this.timerTask = readingtimertask;
    }

    @Override
    public final void run() {
        this.timerTask.owner.busy = true;
        this.timerTask.owner.onTimerTick();
        this.timerTask.owner.busy = false;
    }
}
