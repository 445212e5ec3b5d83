package com.tallavia.prodigi.common.menu.items;

/**
 * A question: an item that opens a page with the lines of the question and a yes and a no
 * button, each running its own action.
 */
public class QuestionItem extends MenuGroup {

    private final ActionItem yesItem;
    private final ActionItem noItem;

    public QuestionItem(final int titleId, final int questionId, final int yesId, final int noId) {
        super(titleId);
        add(new InfoItem(questionId));
        yesItem = new ActionItem(yesId);
        noItem = new ActionItem(noId);
        add(yesItem);
        add(noItem);
    }

    /** Adds a line to the question, after the lines already there */
    public final void addLine(final int lineId) {
        final InfoItem line = new InfoItem(lineId);
        // The line goes before the two buttons.
        items.insertElementAt(line, items.size() - 2);
        line.parent = this;
    }

    public final void setYesAction(final MenuAction action) {
        yesItem.clickAction = action;
    }

    public final void setNoAction(final MenuAction action) {
        noItem.clickAction = action;
    }

    @Override
    public final MenuItemType getType() {
        return MenuItemType.DIALOG;
    }
}
