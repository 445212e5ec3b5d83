package com.tallavia.iris.activity.magnifier;

import com.tallavia.prodigi.common.ui.FunctionButton;

final class HideMainButtonsRunnable implements Runnable {
  final ConnectMagnifierActivity activity;

  @Override
  public final void run() {
    // Hides the same four buttons that ShowMainButtonsRunnable shows.
    activity.buttonBanner.hideButtons(FunctionButton.BACK, FunctionButton.SETTINGS, FunctionButton.LIGHT, FunctionButton.CAPTURE);
  }

  HideMainButtonsRunnable(ConnectMagnifierActivity a) {
    activity = a;
  }
}
