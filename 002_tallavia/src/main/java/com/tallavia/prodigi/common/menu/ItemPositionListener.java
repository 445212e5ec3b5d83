package com.tallavia.prodigi.common.menu;

import com.tallavia.prodigi.common.feedback.FeedbackManager;
import com.tallavia.prodigi.common.menu.items.MenuItem;

/**
 * Announces the item reached by scrolling. Selection and the focus action follow only in
 * accessible mode.
 */
final class ItemPositionListener implements PositionListener {
  final MenuController controller;

  ItemPositionListener(final MenuController controller) {
    super();
    this.controller = controller;
  }

  /** {@inheritDoc} */
  @Override
  public final void onPositionChanged(final int position) {
    // The position must be a valid index in the opened group.
    final MenuItem newItem = controller.currentMenu.getItems().get(position);

    // Tell the user where we are
    FeedbackManager.getInstance().onItemFocused(newItem);

    // In accessible mode the reached item is also selected and its focus action runs
    if (controller.isAtTop()) {
      controller.menuView.listView.handleItemSelection(newItem);
      final ItemAction updateAction = newItem.getFocusAction();

      if (updateAction != null) {
        updateAction.applyUpdate(controller, newItem, position);
      }
    }
  }
}
