/*
 * Performs logout after the user confirms. It clears the stored auth preference, marks the server
 * unreachable and drops credentials. It then shows a message whose OK action finishes the activity
 * through LogoutCompleteListener.
 */
package com.tallavia.books.settings;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.tallavia.books.R;
import com.tallavia.books.network.BooksWebUtils;
import com.tallavia.prodigi.common.menu.MenuController;
import com.tallavia.prodigi.common.menu.items.MenuAction;
import com.tallavia.prodigi.common.menu.items.MenuGroup;
import com.tallavia.prodigi.common.menu.items.MessageItem;

final class LogoutConfirmListener implements MenuAction {

    final LogoutDialog logoutDialog;
    final Activity activity;
    final MenuController menu;


    LogoutConfirmListener(LogoutDialog logoutDialog, Activity activity, MenuController menu) {
        this.logoutDialog = logoutDialog;
        this.activity = activity;
        this.menu = menu;
    }

    /**
     * Logs out and shows the confirmation message.
     */
    @Override
    public final void execute() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        // commit writes synchronously, so the stored auth entry is already gone when the
        // confirmation appears.
        preferences.edit().remove("booksAuthPref").commit();
        // Clearing this flag makes BookSettings hide the delete option without any network check
        // until the flag is set again.
        BooksWebUtils.serverReachable = false;

        BooksWebUtils.setCredentials(null, null);

        MessageItem confirmDialog = new MessageItem(R.string.settings_confirm_logout_message_line_1, R.string.settings_ok);
        confirmDialog.addLine(R.string.settings_confirm_logout_message_line_2);
        confirmDialog.setOkAction(new LogoutCompleteListener(this));
        // A new confirmation is built for each logout and shown through the same controller the
        // dialog uses.
        menu.addMenu(confirmDialog);
        menu.navigateTo(confirmDialog);
    }

}
