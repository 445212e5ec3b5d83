package com.tallavia.prodigi.common.menu;

import com.tallavia.prodigi.common.menu.items.MenuItem;

/**
 * Menu state structure.
 * <p>
 * Stores information on a menu's anchored item, if present.
 */
final class MenuAnchor {

    /**
     * @param item
     *            the item
     */
    public MenuAnchor(final MenuItem item) {
        // Starts unanchored, with position -1.
        this.item = item;
    }

    /** Anchor-position item. */
    public MenuItem item;
    /** Anchor position in menu view. If -1, is not anchored. **/
    public int position = -1;
}
