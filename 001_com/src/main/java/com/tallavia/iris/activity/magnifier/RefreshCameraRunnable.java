/*
 * Wraps the static camera refresh of MagnifierActivity in a Runnable so it can be posted or
 * scheduled.
 */
package com.tallavia.iris.activity.magnifier;

final class RefreshCameraRunnable implements Runnable {
  final MagnifierActivity activity;

  @Override
  public final void run() {
    MagnifierActivity.refreshCamera();
  }

  RefreshCameraRunnable(final MagnifierActivity activity) {
    this.activity = activity;
  }
}
