package com.tallavia.prodigi.common.menu;

import com.tallavia.prodigi.common.menu.items.MenuItem;

/**
 * Action that is performed when an item's state changes.
 */
public interface ItemAction {

    /** Use this action to indicate an item has no actions */
    public static ItemAction NO_OP = new NoOpMenuAction();

    /**
     * Action redrawing the item's view when it is visible.
     */
    public static ItemAction REFRESH_ITEM = new ItemViewUpdate();

    /** Action running the item's clickAction: what most items do when they are activated */
    public static ItemAction RUN_CLICK_ACTION = new RunClickAction();

    /**
     * anchorPosition is the index within the group; header rows are not counted.
     */
    public void applyUpdate(MenuController controller, MenuItem item, int anchorPosition);

}
