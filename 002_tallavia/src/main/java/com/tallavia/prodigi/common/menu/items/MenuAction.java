package com.tallavia.prodigi.common.menu.items;

/**
 * What an item, or a button of a question or message, does when it is selected.
 */
public interface MenuAction {
    void execute();
}
