package com.tallavia.prodigi.common.menu.items;

import com.tallavia.prodigi.common.message.OcrMessage;

/**
 * An item that runs its clickAction when it is selected.
 */
public class ActionItem extends MenuItem {

    public ActionItem(final int titleId) {
        super(titleId);
    }

    public ActionItem(final OcrMessage title) {
        super(title);
    }

    @Override
    public MenuItemType getType() {
        return MenuItemType.ACTIONITEM;
    }
}
