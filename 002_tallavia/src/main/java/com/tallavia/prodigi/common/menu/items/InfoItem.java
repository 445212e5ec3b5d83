package com.tallavia.prodigi.common.menu.items;

import com.tallavia.prodigi.common.application.CommonApplication;
import com.tallavia.prodigi.common.message.OcrMessage;

/**
 * A line of text that can not be activated, such as a line of a question or a message.
 */
public class InfoItem extends MenuItem {

    public InfoItem(final int textId) {
        super(textId);
    }

    public InfoItem(final OcrMessage text) {
        super(text);
    }

    /**
     * A label and its value, shown and spoken as one line.
     */
    public InfoItem(final int labelId, final OcrMessage value) {
        this(OcrMessage.concat(OcrMessage.concat(CommonApplication.getAppResources().getMessage(labelId), ": "), value));
    }

    /** An empty line */
    public InfoItem() {
        this(OcrMessage.EMPTY);
    }

    @Override
    public MenuItemType getType() {
        return MenuItemType.ITEM;
    }

    @Override
    public final boolean canActivate(final boolean userInitiated) {
        return false;
    }
}
