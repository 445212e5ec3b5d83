/*
 * Shows the back, settings, light and capture buttons on the connect magnifier's banner, the same
 * four that HideMainButtonsRunnable hides.
 */
package com.tallavia.iris.activity.magnifier;

import com.tallavia.prodigi.common.ui.BannerButton;

final class ShowMainButtonsRunnable implements Runnable {
  final ConnectMagnifierActivity activity;

  @Override
  public final void run() {
    activity.buttonBanner.showButtons(BannerButton.BACK, BannerButton.SETTINGS, BannerButton.LIGHT, BannerButton.CAPTURE);
  }

  ShowMainButtonsRunnable(ConnectMagnifierActivity a) {
    activity = a;
  }
}
