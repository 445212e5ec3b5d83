/*
 * Settings menu screen whose root group is titled with the app name. Logout is always offered, and
 * deleting downloaded books is offered only when the server is reachable.
 */
package com.tallavia.books.settings;

import com.tallavia.books.R;
import com.tallavia.books.network.BooksWebUtils;
import com.tallavia.prodigi.common.menu.MenuActivityWithBattery;
import com.tallavia.prodigi.common.menu.items.MenuItem;
import com.tallavia.prodigi.common.menu.items.MenuGroup;

public class BookSettings extends MenuActivityWithBattery {
    @Override
    protected final MenuGroup createRootMenu() {
        return new MenuGroup(R.string.app_name);
    }

    @Override
    protected final void addRootItems() {
        rootMenu.add(new LogoutDialog(menu, this));
        // The cached serverReachable flag is checked before the live isServerReachable call. When
        // logout has cleared the flag, the && short-circuits and no live check is made.
        if (BooksWebUtils.serverReachable && BooksWebUtils.isServerReachable()) {
            rootMenu.add(new DeleteBooksDialog(menu, this));
        }
    }

}
