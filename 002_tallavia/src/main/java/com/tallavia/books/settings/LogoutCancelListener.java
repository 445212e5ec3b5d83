package com.tallavia.books.settings;

import com.tallavia.prodigi.common.menu.MenuController;
import com.tallavia.prodigi.common.menu.items.DialogListener;

final class LogoutCancelListener implements DialogListener {

    final MenuController menu;
    final LogoutDialog dialog;

    LogoutCancelListener(LogoutDialog dialog, MenuController menu) {
        this.dialog = dialog;
        this.menu = menu;
    }


    @Override
    public final void onClick() {
        // Cancelling leaves stored credentials untouched and only goes back in the menu.
        menu.goBack();
    }
}
