/*
 * Timer task that switches the activity's mode, passing true when the light setting is disabled,
 * and then turns the camera light on whatever that setting is.
 */
package com.tallavia.iris.activity.magnifier;

import com.tallavia.iris.camera.CameraController;
import com.tallavia.iris.preferences.AppSettings;

import java.util.TimerTask;

final class ModeSwitchTimerTask extends TimerTask {
  final MagnifierActivity activity;

  @Override
  public final void run() {
    MagnifierActivity.switchMode(activity, !AppSettings.getInstance().lightSettings.isEnabled());
    CameraController.getInstance().enableLight();
  }

  ModeSwitchTimerTask(final MagnifierActivity activity) {
    super();
    this.activity = activity;
  }
}
