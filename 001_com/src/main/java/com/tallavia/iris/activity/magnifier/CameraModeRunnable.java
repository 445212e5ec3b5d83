/*
 * Turns the camera light off when the light setting is disabled and then applies the camera mode
 * to the activity; when the setting is enabled the light is left as it is.
 */
package com.tallavia.iris.activity.magnifier;

import com.tallavia.iris.camera.CameraController;
import com.tallavia.iris.preferences.AppSettings;

final class CameraModeRunnable implements Runnable {
  final MagnifierActivity activity;

  @Override
  public final void run() {
    if (!AppSettings.getInstance().lightSettings.isEnabled()) {
      CameraController.getInstance().disableLight();
    }
    MagnifierActivity.applyCameraMode(activity);
  }

  CameraModeRunnable(final MagnifierActivity activity) {
    this.activity = activity;
  }
}
