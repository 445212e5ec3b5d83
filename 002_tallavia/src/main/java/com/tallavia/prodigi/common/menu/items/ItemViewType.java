package com.tallavia.prodigi.common.menu.items;

/**
 * The kinds of row views that the menu list creates and recycles.
 */
public enum ItemViewType {
    /** A line of text */
    TEXT,
    /** An edit field */
    EDIT
}
