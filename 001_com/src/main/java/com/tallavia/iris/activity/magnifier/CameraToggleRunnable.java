/*
 * Makes the camera light match the stored light setting each time it runs, turning it on when the
 * setting is enabled and off otherwise.
 */
package com.tallavia.iris.activity.magnifier;

import com.tallavia.iris.camera.CameraController;
import com.tallavia.iris.preferences.AppSettings;

final class CameraToggleRunnable implements Runnable {
  final MagnifierActivity activity;

  @Override
  public final void run() {
    if (AppSettings.getInstance().lightSettings.isEnabled()) {
      CameraController.getInstance().enableLight();
    } else {
      CameraController.getInstance().disableLight();
    }
  }

  CameraToggleRunnable(final MagnifierActivity activity) {
    this.activity = activity;
  }
}
