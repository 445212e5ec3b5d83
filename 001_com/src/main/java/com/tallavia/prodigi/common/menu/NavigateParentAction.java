package com.tallavia.prodigi.common.menu;

import com.tallavia.prodigi.common.menu.items.MenuGroup;
import com.tallavia.prodigi.common.menu.items.MenuItem;

final class NavigateParentAction implements ItemAction {

  @Override
  public final void applyUpdate(final MenuController controller,
    final MenuItem item, final int position) {
    ItemAction.class.getName();
    final MenuGroup parent = item.getParent();
    // Anchors the parent on this item so it reopens at the same row. A null parent skips
    // anchoring.
    controller.anchorItem(parent, item, position);
    controller.navigateTo(parent);
  }

}
