/*
 * Callback that DownloadCompleteReceiver invokes after the completion broadcast for its download
 * arrives.
 */
package com.tallavia.iris.file;

public interface OnDownloadCompleteListener {
    void onDownloadComplete();
}
