package com.tallavia.prodigi.common.menu;

import com.tallavia.prodigi.common.application.CommonActivity;
import com.tallavia.prodigi.common.menu.items.MenuItem;

final class BatteryMenuAction implements ItemAction {

  @Override
  public final void applyUpdate(final MenuController controller,
      final MenuItem item, final int position) {
    // The current activity must be a MenuActivityWithBattery. Any other activity makes this cast
    // throw ClassCastException.
    final MenuActivityWithBattery activity = (MenuActivityWithBattery) CommonActivity.getCurrentActivity();
    activity.refreshBattery();

    if (item.getParent() == activity.rootMenu) {
      // item sits directly in the root menu: anchor it there and show the root
      controller.anchorItem(activity.rootMenu, item, position);
      controller.navigateTo(activity.rootMenu);
    } else {
      // otherwise only refresh the list
      MenuController.REFRESH.applyUpdate(controller, item, position);

    }
  }

}
