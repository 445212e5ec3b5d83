/*
 * Runs when the user answers no to the logout prompt. It only returns to the previous menu, so
 * credentials and the saved login stay in place.
 */
package com.tallavia.books.settings;

import com.tallavia.prodigi.common.menu.MenuController;
import com.tallavia.prodigi.common.menu.items.MenuAction;

final class LogoutCancelListener implements MenuAction {

    final MenuController menu;
    final LogoutDialog dialog;

    LogoutCancelListener(LogoutDialog dialog, MenuController menu) {
        this.dialog = dialog;
        this.menu = menu;
    }


    @Override
    public final void execute() {
        menu.goBack();
    }
}
