package com.tallavia.prodigi.common.menu;

import com.tallavia.prodigi.common.feedback.MenuFeedback;
import com.tallavia.prodigi.common.menu.items.MenuItem;

final class ItemPositionListener implements PositionListener {

  final MenuController controller;

  ItemPositionListener(final MenuController controller) {
    this.controller = controller;
  }

  @Override
  public final void onPositionChanged(final int itemPosition) {
    final String tag = MenuController.LOG_TAG;
    // itemPosition must be a valid index in the current menu, or get throws.
    final MenuItem item = this.controller.currentMenu.getItems()
      .get(itemPosition);
    MenuFeedback.getInstance().onItemFocused(item);
    // Focus feedback always plays. Selection highlight and the focus action apply only on the root
    // list.
    if (this.controller.isAtTop()) {
      this.controller.menuView.listView.handleItemSelection(item);
      final ItemAction update = item.getFocusAction();
      if (update != null) {
        update.applyUpdate(this.controller, item, itemPosition);
      }
    }
  }
}
