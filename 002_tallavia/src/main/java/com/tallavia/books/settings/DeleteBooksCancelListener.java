/*
 * Runs when the user answers no to the delete prompt. It only returns to the previous menu and
 * leaves stored files as they are.
 */
package com.tallavia.books.settings;

import com.tallavia.prodigi.common.menu.MenuController;
import com.tallavia.prodigi.common.menu.items.MenuAction;

final class DeleteBooksCancelListener implements MenuAction {

    final MenuController menu;
    final DeleteBooksDialog dialog;

    DeleteBooksCancelListener(DeleteBooksDialog dialog, MenuController menu) {
        this.dialog = dialog;
        this.menu = menu;
    }


    @Override
    public final void execute() {
        menu.goBack();
    }
}
