/*
 * Handles the banner's settings button for the connect magnifier: unless the activity is exiting,
 * it beeps and opens the configurator activity for a result with request code 0.
 */
package com.tallavia.iris.activity.magnifier;

import android.content.Intent;

import com.tallavia.iris.activity.settings.ConfiguratorActivity;
import com.tallavia.prodigi.common.application.ActivityState;
import com.tallavia.prodigi.common.application.ButtonBannerListener;
import com.tallavia.prodigi.common.sound.BeepType;

final class ConnectConfiguratorAction extends ButtonBannerListener {
  final ConnectMagnifierActivity activity;

  @Override
  public final void onSettingsPressed() {
    // Presses that arrive while the activity is in the EXIT state are ignored, so nothing is
    // started over an activity that is leaving.
    if (activity.activityState != ActivityState.EXIT) {
      activity.beepPlayer.play(BeepType.BEEP);
      activity.startActivityForResult(new Intent(activity, ConfiguratorActivity.class), 0);
    }
  }

  ConnectConfiguratorAction(final ConnectMagnifierActivity activity) {
    super(activity);
    this.activity = activity;
  }
}
