/*
 * Starts a book download in BookDownloadService using the bookId and bookTitle extras from the
 * launching intent. The activity stays bound to the service while visible and shows a full-screen
 * dialog saying the book is downloading. As a DownloadCompletionListener, onDownloadFinished
 * switches the dialog's text to the finished message and ends the activity two seconds later.
 * onStop clears the service's downloadActivity field, closes the dialog, unbinds and drops the
 * service field.
 */
package com.tallavia.books.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;

import com.tallavia.books.R;
import com.tallavia.books.network.BookDownloadService;
import com.tallavia.books.network.DownloadCompletionListener;
import com.tallavia.prodigi.common.application.ActionMap;
import com.tallavia.prodigi.common.application.CommonActivity;
import com.tallavia.prodigi.common.application.CommonApplication;
import com.tallavia.prodigi.common.ui.Themes;
import com.tallavia.prodigi.common.view.MessageView;

public class BookDownloadActivity extends CommonActivity implements DownloadCompletionListener {

    static final String logTag = BookDownloadActivity.class.getName();

    BookDownloadService service;

    private AlertDialog dialog;

    /**
     * One connection object is made per activity and reused for each bind in onStart and unbind in
     * onStop; unbinding needs the same instance that was bound.
     */
    private ServiceConnection serviceConnection = new DownloadServiceConnection(this);

    @Override
    protected final ActionMap createActionMap() {
        ActionMap actionMap = new ActionMap(0);
        // Maps action 0 to announcing the download state.
        actionMap.setAction(0, new AnnounceDownloadingRunnable(this));
        return actionMap;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String bookId = getIntent().getStringExtra("bookId");
        String bookTitle = getIntent().getStringExtra("bookTitle");
        Intent intent = new Intent(this, BookDownloadService.class);
        intent.putExtra("bookId",bookId);
        intent.putExtra("bookTitle",bookTitle);
        // The download is started once per creation, while binding happens on every onStart, so
        // the service is already running when it is bound.
        startService(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Intent downloadService = new Intent(this, BookDownloadService.class);
        bindService(downloadService, serviceConnection, Context.BIND_AUTO_CREATE);

        AlertDialog.Builder builder = new AlertDialog.Builder(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);// full screen
        builder.setView(R.layout.message_view);

        dialog = builder.create();
        dialog.show();

        // The view is looked up only after show(), once the dialog has built its content from
        // message_view.
        MessageView messageView = (MessageView) dialog.findViewById(R.id.messageview);
        messageView.applyTheme(Themes.getCurrentPalette()); // default message colors from preferences


        String message = CommonApplication.getAppResources().getMessage(R.string.status_downloading_book).text;

        messageView.setText(message);

        hideAndroidApplicationBar(messageView);
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (service != null) {
            // Clears the service's reference to this activity before unbinding, while the activity
            // is stopped.
            service.downloadActivity = null;
        }
        // Assumes onStart already created the dialog.
        dialog.dismiss();
        unbindService(serviceConnection);
        service = null;
    }

    @Override
    public final void onDownloadFinished() {
        MessageView messageView = (MessageView) dialog.findViewById(R.id.messageview);

        // View.post runs the update on the UI thread, so this callback may be invoked from another
        // thread.
        messageView.post(new ShowDownloadedRunnable(this, messageView));

        // A 2000 ms delay keeps the finished message on screen for two seconds before the activity
        // closes.
        runDelayed(new FinishActivityRunnable(this), 2000);
    }
}
