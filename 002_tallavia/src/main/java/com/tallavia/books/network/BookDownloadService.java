package com.tallavia.books.network;

import android.app.IntentService;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.tallavia.books.R;
import com.tallavia.books.activity.BookDownloadActivity;
import com.tallavia.common.download.DownloadStatus;
import com.tallavia.prodigi.common.application.CommonApplication;
import com.tallavia.prodigi.common.menu.template.InfoDialogActivity;

import java.io.File;
import java.io.IOException;

/**
 * Download book from books website service
 */
public class BookDownloadService extends IntentService implements DownloadCompletionListener {

    /**
     * Messages are logged under the BookDownloadActivity class name.
     */
    private static final String logTag = BookDownloadActivity.class.getName();

    /**
     * Set by a bound client through DownloadServiceBinder; while it is null, dialogs and
     * completion calls are skipped.
     */
    public BookDownloadActivity downloadActivity;

    public BookDownloadService() {
        super(BookDownloadService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(final Intent intent) {
        if (intent.hasExtra("bookId")) {

            final String bookId = intent.getStringExtra("bookId");
            final String bookTitle = intent.getStringExtra("bookTitle");

            // The book id and the account id go into the path, and the API key is sent as a query
            // parameter.
            final String webServiceURL = BooksWebUtils.getServerUrl() + "/download/content/" + bookId + "/version/1/for/" +
                    BooksWebUtils.accountId + "?api_key=" + CommonApplication.getAppResources()
                    .getString(R.string.API_key_value);

            final BookDownloader downloader = new BookDownloader(this, this);

            int downloadResult;

            final File destinationDirectory = new File(BooksWebUtils.getStorageDir());
            final File destinationFile = new File(destinationDirectory, buildZipFileName(bookId, bookTitle));
            // A title containing path parts such as "../" could place the file outside the storage
            // folder, so such names are refused before anything is written.
            if (!isInsideDirectory(destinationDirectory, destinationFile)) {
                Log.e(logTag, "Book file name resolves outside of the storage directory.");
                showInfoDialog(R.string.download_failed);
                return;
            }
            // Download and save to file.
            downloadResult = downloader.download(webServiceURL, destinationFile);

            switch (downloadResult) {
                case DownloadStatus.NO_SERVER:
                    showInfoDialog(R.string.status_no_server);
                    break;
                case DownloadStatus.SERVER_ERROR:
                    showInfoDialog(R.string.status_lost_server);
                    break;
                case DownloadStatus.NOT_ENOUGH_SPACE:
                    // Not enough space to write downloaded file.
                    showInfoDialog(R.string.update_missing_space);
                    break;
                case DownloadStatus.FAILED:
                    showInfoDialog(R.string.download_failed);
                    break;
                // SUCCESS and any other status show no dialog.
                default:
                    break;
            }
        } else {
            Log.e(logTag, "No book synopsis ID found.");
        }
    }

    @Override
    public IBinder onBind(final Intent intent) {
        // The binder exposes this instance so that the download activity can register itself.
        return new DownloadServiceBinder(this);
    }

    /**
     * Checks that a file resolves to a location inside the given directory.
     *
     * @param directory : The base directory.
     * @param file      : The file to check.
     * @return true if the file lies inside the directory.
     */
    private static boolean isInsideDirectory(final File directory, final File file) {
        try {
            // Canonical paths resolve "..", symbolic links and trailing separators before the
            // prefix comparison.
            final String directoryPath = directory.getCanonicalPath();
            final String filePath = file.getCanonicalPath();
            // The separator is added so that a sibling such as "/files/abcd/x" does not match the
            // directory "/files/abc".
            final String prefix = directoryPath.endsWith(File.separator) ? directoryPath : directoryPath + File.separator;
            return filePath.startsWith(prefix);
        } catch (IOException e) {
            // A path that cannot be resolved is treated as outside.
            return false;
        }
    }

    /**
     * Before close, show a message.
     *
     * @param stringId : String id to display in the dialog .
     */
    private void showInfoDialog(final int stringId) {

        if (downloadActivity != null) {
            final Intent dialogIntent = new Intent(downloadActivity, InfoDialogActivity.class);
            dialogIntent.putExtra("MessageString", stringId);
            dialogIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            downloadActivity.startActivity(dialogIntent);
            downloadActivity.finish();
        }
    }

    @Override
    public final void onDownloadFinished() {
        if (downloadActivity != null) {
            downloadActivity.onDownloadFinished();
        }
    }

    /**
     * Builds the complete name of the zip file.
     *
     * @param bookId    : The id of the book.
     * @param bookTitle : The title of the book.
     * @return the filename
     */
    public static String buildZipFileName(final String bookId, final String bookTitle) {
        // For example, id "42" and title "Title" give "42_Title.zip".
        return bookId + '_' + bookTitle + ".zip";
    }
}
