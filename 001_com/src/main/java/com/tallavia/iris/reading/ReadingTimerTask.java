/*
 * Timer task that posts a ReadingTimerRunnable to the main thread each time it fires, so the
 * reader's tick runs there rather than on the timer's thread.
 */
package com.tallavia.iris.reading;

import com.tallavia.prodigi.common.application.CommonActivity;

import java.util.TimerTask;

final class ReadingTimerTask extends TimerTask {
    final AutoScrollReader owner;
    ReadingTimerTask(AutoScrollReader reading) {
        super();
        this.owner = reading;
    }

    @Override
    public final void run() {
        CommonActivity.postToMain(new ReadingTimerRunnable(this));
    }

}
