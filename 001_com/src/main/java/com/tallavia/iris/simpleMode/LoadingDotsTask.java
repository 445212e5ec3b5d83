/*
 * Timer task that posts a LoadingDotsUpdater to the degree view on each run. The text change then
 * happens on the UI thread instead of the timer's thread.
 */
package com.tallavia.iris.simpleMode;

import java.util.TimerTask;

final class LoadingDotsTask extends TimerTask {
    final SimpleModeWidgets owner;

    LoadingDotsTask(final SimpleModeWidgets simpleModeWidgets) {
        super();
        owner = simpleModeWidgets;
    }

    @Override
    public final void run() {
    // ===================================================================================== run
        owner.degreeView.post(new LoadingDotsUpdater(this));
    }
}
