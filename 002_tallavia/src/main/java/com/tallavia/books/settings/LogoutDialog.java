/*
 * Yes/no logout prompt built from string resources with two question lines. Yes runs
 * LogoutConfirmListener with the activity and menu; no runs LogoutCancelListener, which only goes
 * back.
 */
package com.tallavia.books.settings;

import android.app.Activity;

import com.tallavia.books.R;
import com.tallavia.prodigi.common.menu.MenuController;
import com.tallavia.prodigi.common.menu.items.QuestionItem;

public final class LogoutDialog extends QuestionItem {

    public LogoutDialog(final MenuController menu, final Activity activity) {
        super(R.string.settings_logout_sub_cat,
                R.string.settings_logout_question_line_1,
                R.string.settings_yes,
                R.string.settings_no);
        addLine(R.string.settings_logout_question_line_2);

        setYesAction(new LogoutConfirmListener(this, activity, menu));
        setNoAction(new LogoutCancelListener(this, menu));
    }

}
