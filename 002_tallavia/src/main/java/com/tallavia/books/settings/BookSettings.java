package com.tallavia.books.settings;

import com.tallavia.books.R;
import com.tallavia.books.network.BooksWebUtils;
import com.tallavia.prodigi.common.menu.MenuActivityWithBattery;
import com.tallavia.prodigi.common.menu.items.MenuItem;
import com.tallavia.prodigi.common.menu.items.MultiCaptureController;

public class BookSettings extends MenuActivityWithBattery {
    @Override
    protected final MultiCaptureController createRootMenu() {
        return new MultiCaptureController(R.string.app_name);
    }

    @Override
    protected final void onFailed() {
        // Logout is always offered.
        rootMenu.addItem((MenuItem) new LogoutDialog(menu, this));
        // Short-circuit: isServerReachable() runs only while the cached flag is true. Deletion is
        // offered only when both hold.
        if (BooksWebUtils.serverReachable && BooksWebUtils.isServerReachable()) {
            rootMenu.addItem((MenuItem) new DeleteBooksDialog(menu, this));
        }
    }

}
