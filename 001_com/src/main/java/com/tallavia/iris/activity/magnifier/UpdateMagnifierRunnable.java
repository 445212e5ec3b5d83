/*
 * Calls the static MagnifierActivity.recordHistory when run, so the call can be posted as a
 * Runnable.
 */
package com.tallavia.iris.activity.magnifier;

final class UpdateMagnifierRunnable implements Runnable {
  final MagnifierActivity activity;

  @Override
  public final void run() {
    MagnifierActivity.recordHistory();
  }

  UpdateMagnifierRunnable(MagnifierActivity a) {
    activity = a;
  }
}
