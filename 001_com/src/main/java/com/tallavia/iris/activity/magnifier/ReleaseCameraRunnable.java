/*
 * Releases the magnifier view's camera, but only while an inactivity timer is still set on the
 * activity.
 */
package com.tallavia.iris.activity.magnifier;

final class ReleaseCameraRunnable implements Runnable {
  final MagnifierActivity activity;

  @Override
  public final void run() {
    if (activity.inactivityTimer != null) {
      activity.magnifierView.releaseCamera(true, false);
    }
  }

  ReleaseCameraRunnable(MagnifierActivity activity) {
    this.activity = activity;
  }
}
