/*
 * Menu action that finishes its MyBooksActionMenuActivity. It is the No answer of the delete
 * question, so nothing is deleted.
 */
package com.tallavia.books.menu;

import com.tallavia.prodigi.common.menu.items.MenuAction;

final class MyBooksCancelListener implements MenuAction {

    final MyBooksActionMenuActivity activity;

    MyBooksCancelListener(MyBooksActionMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void execute() {
        activity.finish();
    }
}
