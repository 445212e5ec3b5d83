/*
 * Item action that does nothing, for items whose activation or update should leave the menu
 * untouched.
 */
package com.tallavia.prodigi.common.menu;

import com.tallavia.prodigi.common.menu.items.MenuItem;

/**
 * Do nothing when item is activated.
 */
final class NoOpMenuAction implements ItemAction {

    @Override
    public final void applyUpdate(final MenuController controller, final MenuItem item, final int anchorPosition) {
        ItemAction.class.getName();
    }
}
