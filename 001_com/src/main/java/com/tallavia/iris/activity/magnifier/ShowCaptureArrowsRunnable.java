package com.tallavia.iris.activity.magnifier;

import com.tallavia.iris.preferences.AppSettings;
import com.tallavia.prodigi.common.ui.FunctionButton;

final class ShowCaptureArrowsRunnable implements Runnable {
  final ConnectMagnifierActivity activity;

  @Override
  public final void run() {
    activity.buttonBanner.showButtons(FunctionButton.CAPTURE);
    if (AppSettings.getInstance().captureSettings.isArrowNavigationEnabled()) {
      // UP and DOWN are enabled only while arrow navigation is on in capture settings.
      activity.buttonBanner.enableButtons(FunctionButton.UP, FunctionButton.DOWN);
    }
  }

  ShowCaptureArrowsRunnable(ConnectMagnifierActivity a) {
    activity = a;
  }
}
