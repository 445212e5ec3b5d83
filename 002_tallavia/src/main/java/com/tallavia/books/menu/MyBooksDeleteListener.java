/*
 * Yes action of the delete question. It reads the book title from the activity's launching intent
 * and deletes each file in the storage directory whose name ends in "_<title>.zip" or
 * "_<title>.pxml". It then finishes the activity. A deleted zip also sets a result carrying the
 * intent's bookPosition.
 */
package com.tallavia.books.menu;

import android.content.Intent;
import android.util.Log;

import com.tallavia.books.network.BooksWebUtils;
import com.tallavia.prodigi.common.menu.items.MenuAction;

import java.io.File;

final class MyBooksDeleteListener implements MenuAction {

    final MyBooksActionMenuActivity activity;

    MyBooksDeleteListener(MyBooksActionMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void execute() {
        final Intent intent = activity.getIntent();

        if (intent.hasExtra("bookTitle")) {
            final String bookTitle = intent.getExtras().getString("bookTitle");

            final File bookDir = new File(BooksWebUtils.getStorageDir());
            final File[] files = bookDir.listFiles();

            if (files.length != 0) {

                for (final File file : files) {

                    // With the title "Emma", "42_Emma.zip" matches, as does the "42_Emma.pxml"
                    // state file saved beside it. Every id with that title is matched.
                    if (file.getName().endsWith(("_" + bookTitle + ".zip"))) {
                        file.delete();

                        final Intent result = new Intent(activity.getApplicationContext(), MyBooksActionMenuActivity.class);
                        result.putExtra("bookPosition", intent.getExtras().getInt("bookPosition"));

                        // The result is set only when a zip matched. Otherwise the activity
                        // finishes without this result.
                        activity.setResult(1265175216, result);

                    } else if (file.getName().endsWith(("_" + bookTitle + ".pxml"))) {
                        file.delete();
                    }
                }

            } else {
                Log.w(MyBooksActionMenuActivity.logTag, "The folder : " + bookDir + " is empty");
            }
        } else {
            Log.w(MyBooksActionMenuActivity.logTag, "Intent is empty (no title book) -> deletion abort");
        }
        // Reached on every path, including a missing title or an empty folder.
        activity.finish();
    }
}
