package com.tallavia.common.download;

import android.content.Context;

import java.io.File;

/**
 * Downloads a file to disk, counting the bytes received; subclasses make the request.
 */
public abstract class LargeFileDownloader {

    protected final Context context;
    protected final DownloadListener listener;

    /** Bytes written so far. */
    protected long downloadedBytes;

    /** Byte count at which the progress is logged next. */
    protected long nextLogThreshold;

    public LargeFileDownloader(final Context context, final DownloadListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Downloads the file at the given address into the destination file.
     *
     * @return one of the {@link DownloadStatus} values.
     */
    public int download(final String serverUrl, final File destinationFile) {
        downloadedBytes = 0;
        nextLogThreshold = 0;
        return performDownload(serverUrl, destinationFile);
    }

    /**
     * Makes the request and writes the response to the destination file.
     *
     * @return one of the {@link DownloadStatus} values.
     */
    protected abstract int performDownload(String serverUrl, File destinationFile);
}
