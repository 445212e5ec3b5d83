package com.tallavia.books.menu;

import com.tallavia.prodigi.common.menu.items.ActionListener;

/**
 * Closes the action menu without deleting anything.
 */
final class MyBooksCancelListener implements ActionListener {

    final MyBooksActionMenuActivity activity;

    MyBooksCancelListener(MyBooksActionMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAction() {
        activity.finish();
    }
}
