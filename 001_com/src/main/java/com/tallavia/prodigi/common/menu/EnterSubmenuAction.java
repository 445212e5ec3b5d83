package com.tallavia.prodigi.common.menu;

import com.tallavia.prodigi.common.menu.items.MenuGroup;
import com.tallavia.prodigi.common.menu.items.MenuItem;

final class EnterSubmenuAction implements ItemAction {

  @Override
  public final void applyUpdate(final MenuController controller,
    final MenuItem item, final int position) {
    ItemAction.class.getName();
    // Remembers where the item sat in the current menu before entering it. item must be a
    // MenuGroup.
    controller.anchorItem(controller.currentMenu, item, position);
    controller.navigateTo((MenuGroup) item);
  }

}
