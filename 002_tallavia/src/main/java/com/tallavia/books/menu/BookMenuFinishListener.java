package com.tallavia.books.menu;

import com.tallavia.prodigi.common.menu.items.ActionListener;

/**
 * Closes the owning book menu when its action is chosen.
 */
final class BookMenuFinishListener implements ActionListener {

    final AbstractBookMenu menu;

    BookMenuFinishListener(AbstractBookMenu menu) {
        this.menu = menu;
    }

    @Override
    public final void onAction() {
        menu.finish();
    }
}
