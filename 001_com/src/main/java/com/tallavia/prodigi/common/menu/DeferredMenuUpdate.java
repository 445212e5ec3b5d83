package com.tallavia.prodigi.common.menu;

final class DeferredMenuUpdate implements Runnable {
  final AbstractMenuActivity activity;

  DeferredMenuUpdate(final AbstractMenuActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    // Reports the current menu and item once. Clearing the flag makes later runs do nothing until
    // updatePending is set again.
    if (this.activity.updatePending) {
      AbstractMenuActivity.getMenuTracker().onMenuChanged(
        this.activity.menuController.currentMenu,
        this.activity.menuController.getCurrentItem());
      this.activity.updatePending = false;
    }
  }

}
