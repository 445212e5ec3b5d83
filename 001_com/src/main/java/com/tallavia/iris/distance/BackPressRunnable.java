/*
 * Presses back on the controller's activity; BackPressTask posts it through postToMain.
 */
package com.tallavia.iris.distance;

final class BackPressRunnable implements Runnable {
    final BackPressTask task;

    BackPressRunnable(BackPressTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.owner.activity.onBackPressed();
    }
}
