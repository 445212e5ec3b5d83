package com.tallavia.prodigi.common.menu;

import com.tallavia.prodigi.common.menu.items.MenuItem;

final class RefreshAdapterAction implements ItemAction {

  @Override
  public final void applyUpdate(final MenuController controller,
    final MenuItem item, final int position) {
    ItemAction.class.getName();
    // Redraws every visible row, unlike REFRESH_ITEM, which rebinds only one.
    controller.menuView.listView.getMenuAdapter().notifyDataSetChanged();
  }

}
