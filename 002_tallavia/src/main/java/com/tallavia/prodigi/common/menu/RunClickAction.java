package com.tallavia.prodigi.common.menu;

import com.tallavia.prodigi.common.menu.items.MenuItem;

/**
 * Runs the item's clickAction.
 */
final class RunClickAction implements ItemAction {
    @Override
    public final void applyUpdate(final MenuController controller, final MenuItem item, final int anchorPosition) {
        // Only called for an item that can be activated, or one that closes the menu.
        if (item.clickAction != null) {
            item.clickAction.execute();
        }
    }
}
