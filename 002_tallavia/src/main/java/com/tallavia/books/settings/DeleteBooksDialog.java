/*
 * Yes/no prompt for deleting downloaded books. Its title, question and answers come from string
 * resources, and a second question line is added after the first.
 */
package com.tallavia.books.settings;

import android.app.Activity;

import com.tallavia.books.R;
import com.tallavia.prodigi.common.menu.MenuController;
import com.tallavia.prodigi.common.menu.items.QuestionItem;

public class DeleteBooksDialog extends QuestionItem {

    static final String LOG_TAG = DeleteBooksDialog.class.getName();


    public DeleteBooksDialog(final MenuController menu, final Activity activity) {
        super(R.string.settings_deleteBooks_sub_cat,
                R.string.settings_deleteBooks_question_line_1,
                R.string.settings_yes,
                R.string.settings_no);
        addLine(R.string.settings_deleteBooks_question_line_2);

        // Yes deletes the storage directory and sets a result code through the given activity; no
        // only goes back. Both actions use the same menu controller.
        setYesAction(new DeleteBooksConfirmListener(this, menu, activity));
        setNoAction(new DeleteBooksCancelListener(this, menu));
    }

}
