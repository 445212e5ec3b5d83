package com.tallavia.prodigi.common.menu;

import com.tallavia.prodigi.common.application.NoOpScrollListener;
import com.tallavia.prodigi.common.feedback.MenuFeedback;
import com.tallavia.prodigi.common.menu.items.MenuItem;

/**
 * Holds the item waiting for confirmation on the button banner. The banner's down and up actions
 * activate it in two different ways.
 */
final class ItemActivationCallback extends NoOpScrollListener {

  private final MenuController controller;
  MenuItem item;

  ItemActivationCallback(final MenuController controller) {
    this.controller = controller;
  }

  @Override
  public final void onDownAction(final int position) {
    if (this.item != null) {
      // The index is looked up in the current menu at confirmation time. It is -1 if the item has
      // left that menu.
      this.controller.activateItem(this.item,
        this.controller.indexOfItem(this.item), false);
    }
  }

  @Override
  public final void onUpAction(final int position) {
    if (this.item != null) {
      final MenuController target = this.controller;
      final MenuItem activated = this.item;
      final int index = this.controller.indexOfItem(this.item);
      // The click action and activation feedback run only if the alternate activation succeeds.
      // Otherwise refusal feedback plays.
      if (activated.activateAlternate(false)) {
        activated.getClickAction().applyUpdate(target, activated, index);
        MenuFeedback.getInstance().onItemActivated(activated);
        activated.onActivated();
      } else {
        MenuFeedback.getInstance().onActivationRefused();
      }
    }
  }
}
