package com.tallavia.prodigi.common.menu;

import com.tallavia.prodigi.common.menu.items.MenuItem;

/**
 * Update run on the controller when an item is clicked, long-pressed or focused.
 */
public interface ItemAction {
  ItemAction NO_OP = new NoOpMenuAction();
  ItemAction REFRESH_ITEM = new ItemViewUpdate();

  void applyUpdate(final MenuController controller, final MenuItem item,
    final int position);
}
