package com.tallavia.iris.carousel;

import com.tallavia.iris.activity.CarouselBaseActivity;
import com.tallavia.iris.activity.R;

/**
 * A CarouselItem that triggers a paste action
 */
public class PasteItem extends MenuItem {

    /** What we will be running when this item is opened */
    private final Runnable action;
    /** Whether opening returns SORT_BY_NAME instead of NO_OP */
    private final boolean returnsResult;

    public PasteItem(Runnable pasteAction) {
        super(R.string.app_paste_text_name, R.drawable.ic_prodigi_paste);
        this.action = pasteAction;
        // Always true, so opening always returns SORT_BY_NAME.
        this.returnsResult = true;
    }

    @Override
    public final ItemAction getOpenAction() {
        // The paste runs synchronously on the calling thread before the action is returned.
        action.run();
        return returnsResult ? CarouselBaseActivity.SORT_BY_NAME : ItemAction.NO_OP; 
    }


    @Override
    public final ItemAction getSecondaryAction() {
        return ItemAction.NO_OP;
    }

}
