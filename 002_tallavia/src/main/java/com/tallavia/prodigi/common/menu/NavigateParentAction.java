/*
 * Item action that returns to the item's parent group, anchoring the item there so the parent
 * reopens with it selected.
 */
package com.tallavia.prodigi.common.menu;

import com.tallavia.prodigi.common.menu.items.MenuGroup;
import com.tallavia.prodigi.common.menu.items.MenuItem;

final class NavigateParentAction implements ItemAction {
  @Override
  public final void applyUpdate(final MenuController controller, final MenuItem item, final int originPosition) {
    ItemAction.class.getName();

    final MenuGroup parent = item.getParent();
    // When the parent is the open menu, the row relative to the cursor is kept; otherwise it is
    // set to -1.
    controller.anchorItem(parent, item, originPosition);
    controller.navigateTo(parent);
  }
}
