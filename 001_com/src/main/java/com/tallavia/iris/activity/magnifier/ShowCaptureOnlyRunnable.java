/*
 * Hides the capture button on the banner and, when capture settings are enabled, disables the up
 * and down buttons, the reverse of ShowCaptureArrowsRunnable.
 */
package com.tallavia.iris.activity.magnifier;

import com.tallavia.iris.preferences.AppSettings;
import com.tallavia.prodigi.common.ui.BannerButton;

final class ShowCaptureOnlyRunnable implements Runnable {
  final ConnectMagnifierActivity activity;

  @Override
  public final void run() {
    activity.buttonBanner.hideButtons(new BannerButton[] { BannerButton.CAPTURE });
    if (AppSettings.getInstance().captureSettings.isEnabled()) {
      activity.buttonBanner.disable(BannerButton.UP, BannerButton.DOWN);
    }
  }

  ShowCaptureOnlyRunnable(ConnectMagnifierActivity a) {
    activity = a;
  }
}
