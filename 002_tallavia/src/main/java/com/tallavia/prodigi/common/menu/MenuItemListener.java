package com.tallavia.prodigi.common.menu;

import com.tallavia.prodigi.common.menu.items.MenuItem;

/** Callback for {@link MenuView} item clicks */
interface MenuItemListener {

    /**
     * Position is the item's index in its group, excluding header rows.
     */
    void onItemSelected(final MenuItem item, final int position);

    boolean onItemLongPressed(final MenuItem item, final int position);
}
