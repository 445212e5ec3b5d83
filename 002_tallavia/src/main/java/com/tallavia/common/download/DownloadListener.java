package com.tallavia.common.download;

/**
 * Receives the events of a {@link LargeFileDownloader}.
 */
public interface DownloadListener {
}
