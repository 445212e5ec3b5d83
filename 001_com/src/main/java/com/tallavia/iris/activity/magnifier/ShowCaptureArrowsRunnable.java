/*
 * Shows the capture button on the banner and, when capture settings are enabled, also enables the
 * up and down buttons; ShowCaptureOnlyRunnable reverses both steps.
 */
package com.tallavia.iris.activity.magnifier;

import com.tallavia.iris.preferences.AppSettings;
import com.tallavia.prodigi.common.ui.BannerButton;

final class ShowCaptureArrowsRunnable implements Runnable {
  final ConnectMagnifierActivity activity;

  @Override
  public final void run() {
    activity.buttonBanner.showButtons(BannerButton.CAPTURE);
    if (AppSettings.getInstance().captureSettings.isEnabled()) {
      activity.buttonBanner.enable(BannerButton.UP, BannerButton.DOWN);
    }
  }

  ShowCaptureArrowsRunnable(ConnectMagnifierActivity a) {
    activity = a;
  }
}
