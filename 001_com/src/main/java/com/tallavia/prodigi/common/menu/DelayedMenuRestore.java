package com.tallavia.prodigi.common.menu;

import com.tallavia.prodigi.common.preferences.AppPreferences;

final class DelayedMenuRestore implements Runnable {
  final AbstractMenuActivity activity;

  DelayedMenuRestore(final AbstractMenuActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    // Only acts when the menu-restore preference is enabled. It then re-enters the current menu at
    // its anchored item.
    if (AppPreferences.getInstance().isEnabled(
      AppPreferences.getInstance().menuRestore, this.activity)) {
      final String keyString = this.activity.menuName;
      this.activity.menuController.navigateTo(
        this.activity.menuController.currentMenu);
    }
  }
}
