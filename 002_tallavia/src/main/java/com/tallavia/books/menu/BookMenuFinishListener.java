/*
 * Menu action that finishes its AbstractBookMenu, which uses it as the OK action of its status
 * message.
 */
package com.tallavia.books.menu;

import com.tallavia.prodigi.common.menu.items.MenuAction;

final class BookMenuFinishListener implements MenuAction {

    final AbstractBookMenu menu;

    BookMenuFinishListener(AbstractBookMenu menu) {
        this.menu = menu;
    }

    @Override
    public final void execute() {
        menu.finish();
    }
}
