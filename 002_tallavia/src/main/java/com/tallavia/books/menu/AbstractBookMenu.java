/*
 * Base activity for the book menus, with a full-screen progress dialog and a closing status
 * message. showProgress opens the dialog, starts its progress circle and keeps both in fields.
 * showStatusMessage then adds a message item built from roboMessage, navigates to it, and stops
 * and dismisses any open progress dialog. roboMessage must be set before that call. The message's
 * OK action finishes the activity. formatDate is a standalone helper for dates given as month, day
 * and year.
 */
package com.tallavia.books.menu;

import android.app.AlertDialog;
import android.util.Log;

import com.tallavia.books.R;
import com.tallavia.prodigi.common.application.CommonActivity;
import com.tallavia.prodigi.common.menu.AbstractMenuActivity;
import com.tallavia.prodigi.common.menu.items.MenuAction;
import com.tallavia.prodigi.common.menu.items.MenuGroup;
import com.tallavia.prodigi.common.menu.items.MessageItem;
import com.tallavia.prodigi.common.message.OcrMessage;
import com.tallavia.prodigi.common.view.ProgressCircle;
import com.tallavia.prodigi.common.view.ProgressCircleView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The abstract class of Book Reader menu.
 */
public abstract class AbstractBookMenu extends AbstractMenuActivity {

    private static final String logTag = AbstractBookMenu.class.getName();

    /**
     * Created once in the constructor and used as the OK action of the status message, so pressing
     * OK finishes this activity.
     */
    protected MenuAction finishListener;
    public AlertDialog progressDialog;
    public OcrMessage roboMessage;
    protected ProgressCircleView progressCircleView;

    public AbstractBookMenu() {
        finishListener = new BookMenuFinishListener(this);
    }

    @Override
    public final void refreshMenu() {
        super.refreshMenu();
    }

    /**
     * Shows a full-screen dialog with a running progress circle.
     */
    public final void showProgress() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        builder.setView(R.layout.progress_circle_dialog);
        progressDialog = builder.create();
        progressDialog.show();
        // Kept in a field so that showStatusMessage can reset and stop the same circle later.
        progressCircleView = (ProgressCircleView) progressDialog.findViewById(R.id.progress_circle_view);
        progressCircleView.resetProgress();
        progressCircleView.progressCircle.start();
        hideAndroidApplicationBar(progressCircleView);
    }

    public final void showStatusMessage() {
        // Uses whatever roboMessage holds at call time, so set it first.
        final MessageItem ExitProcess = new MessageItem(roboMessage);
        ExitProcess.setOkAction(finishListener);
        // Add the message item to the menu
        menu.addMenu(ExitProcess);
        menu.navigateTo(ExitProcess);
        // Remove process and dismiss loading dialog
        if (progressDialog != null) {
            progressCircleView.resetProgress();
            final ProgressCircle progressCircle = progressCircleView.progressCircle;
            // The stop is passed to CommonActivity.runOnMainThread rather than called directly.
            CommonActivity.runOnMainThread(progressCircle::stop);
            progressDialog.dismiss();
        }
    }

    public static String formatDate(final String currentDate) {
        String newDate = currentDate;
        try {
            // For example, "03152021" parses as 15 March 2021 and prints as "15 Mar 2021" when the
            // device locale is English. The month name follows the device locale. Input that fails
            // to parse, such as "2021-03-15", is returned as given.
            final SimpleDateFormat inputFormat = new SimpleDateFormat("MMddyyyy", Locale.ENGLISH);
            final Date date = inputFormat.parse(currentDate);
            final SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
            newDate = outputFormat.format(date);
        } catch (ParseException e) {
            // Return the given date unchanged
            Log.e(logTag, "A Problem occurred while parsing the given date.");
        }
        return newDate;
    }
}
