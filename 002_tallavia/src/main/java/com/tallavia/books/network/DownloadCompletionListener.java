package com.tallavia.books.network;

import com.tallavia.common.download.DownloadListener;

/**
 * Called once the stream copy ends, whether it completed or stopped on a read error.
 */
public interface DownloadCompletionListener extends DownloadListener {

    /**
     * Generated when the book is downloaded.
     */
    void onDownloadFinished();
}
