package com.tallavia.iris.activity.magnifier;

import com.tallavia.prodigi.common.ui.FunctionButton;

final class ShowMainButtonsRunnable implements Runnable {
  final ConnectMagnifierActivity activity;

  @Override
  public final void run() {
    // Shows the same four buttons that HideMainButtonsRunnable hides.
    activity.buttonBanner.showButtons(FunctionButton.BACK, FunctionButton.SETTINGS, FunctionButton.LIGHT, FunctionButton.CAPTURE);
  }

  ShowMainButtonsRunnable(ConnectMagnifierActivity a) {
    activity = a;
  }
}
