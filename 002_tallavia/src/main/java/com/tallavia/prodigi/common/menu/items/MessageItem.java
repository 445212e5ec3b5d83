package com.tallavia.prodigi.common.menu.items;

import com.tallavia.prodigi.common.message.OcrMessage;

/**
 * A message: a page titled with the message, with its further lines and a button that runs the
 * OK action.
 */
public class MessageItem extends MenuGroup {

    private final ActionItem okItem;

    /** A message whose only row is the message itself, which runs the OK action */
    public MessageItem(final OcrMessage message) {
        super(message);
        okItem = new ActionItem(message);
        add(okItem);
    }

    public MessageItem(final int messageId, final int okId) {
        super(messageId);
        okItem = new ActionItem(okId);
        add(okItem);
    }

    /** Adds a line to the message, before the button */
    public final void addLine(final int lineId) {
        final InfoItem line = new InfoItem(lineId);
        items.insertElementAt(line, items.size() - 1);
        line.parent = this;
    }

    public final void setOkAction(final MenuAction action) {
        okItem.clickAction = action;
    }

    @Override
    public final MenuItemType getType() {
        return MenuItemType.DIALOG;
    }
}
