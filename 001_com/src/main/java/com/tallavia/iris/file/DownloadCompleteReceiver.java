/*
 * Finishes a DownloadTask when the DownloadManager completion broadcast arrives. It copies the
 * temporary "temp" file from the app's external Downloads directory to the task's destination
 * path, deletes the temp file, unregisters itself and calls the task's listener.
 */
package com.tallavia.iris.file;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.tallavia.iris.application.IrisApplication;

import java.io.File;
import java.io.IOException;

final class DownloadCompleteReceiver extends BroadcastReceiver {
    final DownloadTask task;

    DownloadCompleteReceiver(DownloadTask task) {
        super();
        this.task = task;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        long receivedId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
        // Broadcasts for other downloads are ignored; a missing id extra reads as 0.
        if (receivedId == task.downloadId) {
            File externalFilesDir = IrisApplication.getAppContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            File tempFile = new File(externalFilesDir.getPath() + "/temp");
            if (tempFile.exists()) {
                try {
                    // If the copy throws, the temp file stays in place, but the receiver is still
                    // unregistered and the listener is still called.
                    FileUtils.copyFile(tempFile, new File(task.destinationUri.getPath()));
                    tempFile.delete();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }

            IrisApplication.getAppContext().unregisterReceiver(task.completeReceiver);
            task.listener.onDownloadComplete();
        }
    }
}
