package com.tallavia.books.settings;

import com.tallavia.prodigi.common.menu.items.DialogListener;

final class LogoutCompleteListener implements DialogListener {

    final LogoutConfirmListener logoutListener;

    LogoutCompleteListener(LogoutConfirmListener logoutListener) {
        this.logoutListener = logoutListener;
    }

    @Override
    public final void onClick() {
        // setResult must come before finish for the caller to receive the code.
        logoutListener.activity.setResult(36147823);
        logoutListener.activity.finish();
    }
}
