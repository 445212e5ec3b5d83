/*
 * Item action that opens a submenu: it remembers the pressed item and its row in the menu being
 * left, then lists the group.
 */
package com.tallavia.prodigi.common.menu;

import com.tallavia.prodigi.common.menu.items.MenuGroup;
import com.tallavia.prodigi.common.menu.items.MenuItem;

final class EnterSubmenuAction implements ItemAction {
  @Override
  public final void applyUpdate(final MenuController controller, final MenuItem item, final int itemPosition) {
    ItemAction.class.getName();

    // This must run before navigateTo, while currentMenu is still the menu being left, so the row
    // offset is stored for that menu.
    controller.anchorItem(controller.currentMenu, item, itemPosition);
    // The cast fails unless the item is a MenuGroup.
    final MenuGroup building = (MenuGroup) item;
    controller.navigateTo(building);
  }
}
