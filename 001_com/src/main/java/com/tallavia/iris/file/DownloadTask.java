/*
 * Starts a DownloadManager download of sourceUri into a file named "temp" in the app's external
 * Downloads directory, hidden from the downloads UI. DownloadCompleteReceiver then copies that
 * file to destinationUri and notifies the listener. The task and its receiver share
 * destinationUri, listener, completeReceiver and downloadId.
 */
package com.tallavia.iris.file;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;

import com.tallavia.iris.application.IrisApplication;

public class DownloadTask implements Runnable {
    static final String LOG_TAG = DownloadTask.class.getName();

    final Uri destinationUri;
    final OnDownloadCompleteListener listener;
    final BroadcastReceiver completeReceiver = new DownloadCompleteReceiver(this);
    /**
     * Set by run from the id that enqueue returns, and compared by the receiver against each
     * broadcast's id.
     */
    long downloadId;
    private final Uri sourceUri;

    public DownloadTask(Uri sourceUri, Uri destinationUri, OnDownloadCompleteListener listener) {
        this.sourceUri = sourceUri;
        this.destinationUri = destinationUri;
        this.listener = listener;
    }

    @Override
    public void run() {

        // The receiver is registered before enqueueing, so it is already listening when the
        // download can first complete.
        IrisApplication.getAppContext().registerReceiver(completeReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

        DownloadManager.Request request = new DownloadManager.Request(sourceUri).setDestinationInExternalFilesDir(IrisApplication.getAppContext(), Environment.DIRECTORY_DOWNLOADS, "temp").setVisibleInDownloadsUi(false);

        DownloadManager downloadManager = (DownloadManager) IrisApplication.getAppContext().getSystemService(Context.DOWNLOAD_SERVICE);
        downloadId = downloadManager.enqueue(request);
    }
}
