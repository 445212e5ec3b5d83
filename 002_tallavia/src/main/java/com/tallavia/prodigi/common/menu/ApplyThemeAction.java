/*
 * Item action that repaints the open menu with the current color scheme through the controller.
 */
package com.tallavia.prodigi.common.menu;

import com.tallavia.prodigi.common.menu.items.MenuItem;

final class ApplyThemeAction implements ItemAction {
  @Override
  public final void applyUpdate(final MenuController controller, final MenuItem item, final int position) {
    ItemAction.class.getName();

    controller.applyTheme();
  }
}
