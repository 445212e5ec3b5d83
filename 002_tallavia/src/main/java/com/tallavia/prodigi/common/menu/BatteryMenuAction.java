/*
 * Rebuilds the root menu of the current battery menu activity whenever an item update is applied,
 * then uses the item's parent to decide whether to show that menu again.
 */
package com.tallavia.prodigi.common.menu;

import com.tallavia.prodigi.common.application.CommonActivity;
import com.tallavia.prodigi.common.menu.items.MenuItem;

/**
 * Rebuilds the root menu of the current
 * {@link MenuActivityWithBattery} when an item is updated.
 */
final class BatteryMenuAction implements ItemAction {

    @Override
    public final void applyUpdate(final MenuController controller, final MenuItem item, final int anchorPosition) {
        // The cast throws a ClassCastException unless the current activity is a
        // MenuActivityWithBattery.
        final MenuActivityWithBattery activity = (MenuActivityWithBattery) CommonActivity.getCurrentActivity();
        activity.rebuildRootMenu();
        if (item.getParent() == activity.rootMenu) {
            controller.anchorItem(activity.rootMenu, item, anchorPosition);
            controller.navigateTo(activity.rootMenu);
        } else {
            ItemAction.NO_OP.applyUpdate(controller, item, anchorPosition);
        }
    }
}
