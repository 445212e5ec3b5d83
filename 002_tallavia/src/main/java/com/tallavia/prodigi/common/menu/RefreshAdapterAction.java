/*
 * Item action that redraws the menu list by telling its adapter the data changed.
 */
package com.tallavia.prodigi.common.menu;

import com.tallavia.prodigi.common.menu.items.MenuItem;

final class RefreshAdapterAction implements ItemAction {

  @Override
  public final void applyUpdate(final MenuController controller, final MenuItem item, final int position) {
    ItemAction.class.getName();

    // The adapter is looked up at each call because rebuildLayout swaps in a new list view and
    // adapter.
    controller.menuView.listView.getMenuAdapter().notifyDataSetChanged();
  }
}
