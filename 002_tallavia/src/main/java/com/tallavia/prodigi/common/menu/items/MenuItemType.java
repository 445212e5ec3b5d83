package com.tallavia.prodigi.common.menu.items;

/**
 * How the menu treats an item that is selected.
 */
public enum MenuItemType {
    /** A line or a setting: refusing to activate it plays the unavailable feedback */
    ITEM,
    /** An action: refusing to activate it stays silent */
    ACTIONITEM,
    /** A question or a message: it is always opened */
    DIALOG
}
