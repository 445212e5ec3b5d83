/*
 * Runs when the user acknowledges the logout message. The result code is set before finish so that
 * it is delivered to the calling activity.
 */
package com.tallavia.books.settings;

import com.tallavia.prodigi.common.menu.items.MenuAction;

final class LogoutCompleteListener implements MenuAction {

    final LogoutConfirmListener logoutListener;

    LogoutCompleteListener(LogoutConfirmListener logoutListener) {
        this.logoutListener = logoutListener;
    }

    @Override
    public final void execute() {
        logoutListener.activity.setResult(36147823);
        logoutListener.activity.finish();
    }
}
