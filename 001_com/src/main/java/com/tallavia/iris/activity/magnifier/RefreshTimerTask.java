/*
 * Timer task that refreshes the magnifier view and then cancels the activity's inactivity timer;
 * magnifierView must not be null when it fires.
 */
package com.tallavia.iris.activity.magnifier;

import java.util.TimerTask;

final class RefreshTimerTask extends TimerTask {
  final MagnifierActivity activity;

  @Override
  public final void run() {
    activity.magnifierView.refresh();
    activity.cancelInactivityTimer();
  }

  RefreshTimerTask(final MagnifierActivity activity) {
    super();
    this.activity = activity;
  }
}
