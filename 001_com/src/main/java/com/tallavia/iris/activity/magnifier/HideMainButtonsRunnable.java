/*
 * Hides the back, settings, light and capture buttons of the connect magnifier's banner;
 * ShowMainButtonsRunnable shows the same four.
 */
package com.tallavia.iris.activity.magnifier;

import com.tallavia.prodigi.common.ui.BannerButton;

final class HideMainButtonsRunnable implements Runnable {
  final ConnectMagnifierActivity activity;

  @Override
  public final void run() {
    activity.buttonBanner.hideButtons(BannerButton.BACK, BannerButton.SETTINGS, BannerButton.LIGHT, BannerButton.CAPTURE);
  }

  HideMainButtonsRunnable(ConnectMagnifierActivity a) {
    activity = a;
  }
}
