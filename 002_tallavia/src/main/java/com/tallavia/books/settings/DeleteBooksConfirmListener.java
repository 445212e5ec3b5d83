/*
 * Runs when the user confirms deleting books. It removes the whole storage directory given by
 * BooksWebUtils, returns to the previous menu and sets a result code on the activity.
 */
package com.tallavia.books.settings;

import android.app.Activity;
import android.util.Log;

import com.tallavia.books.network.BooksWebUtils;
import com.tallavia.prodigi.common.menu.MenuController;
import com.tallavia.prodigi.common.menu.items.MenuAction;

import java.io.File;
import java.io.IOException;

final class DeleteBooksConfirmListener implements MenuAction {

    final DeleteBooksDialog dialog;
    final MenuController menu;
    final Activity activity;

    DeleteBooksConfirmListener(DeleteBooksDialog dialog, MenuController menu, Activity activity) {
        this.dialog = dialog;
        this.menu = menu;
        this.activity = activity;
    }


    @Override
    public final void execute() {
        File userFile = new File(BooksWebUtils.getStorageDir());
        try {
            // deleteDirectory removes the directory with all its contents, and a missing directory
            // is not an error. A failure is only logged, and the flow still goes back and sets the
            // result code.
            org.apache.commons.io.FileUtils.deleteDirectory(userFile);
        } catch (IOException e) {
            Log.e(DeleteBooksDialog.LOG_TAG, "Deleting user data failed : " + e.getMessage());
        }
        menu.goBack();
        // result code reported back to the calling activity
        activity.setResult(28469317);

    }

}
