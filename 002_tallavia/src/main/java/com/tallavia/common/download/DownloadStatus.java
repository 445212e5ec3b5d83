package com.tallavia.common.download;

/**
 * The outcomes of {@link LargeFileDownloader#download(String, java.io.File)}.
 */
public final class DownloadStatus {
    public static final int SUCCESS = 0;
    /** The request could not reach the server. */
    public static final int NO_SERVER = 1;
    /** The server answered with an error or with content of the wrong type. */
    public static final int SERVER_ERROR = 2;
    /** The destination has not enough free space for the file. */
    public static final int NOT_ENOUGH_SPACE = 3;
    public static final int FAILED = 4;

    private DownloadStatus() {
    }
}
