package com.tallavia.books.network;

import android.content.Context;
import android.util.Log;

import com.tallavia.common.download.DownloadStatus;
import com.tallavia.common.download.LargeFileDownloader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.CoreConnectionPNames;

/**
 * Downloads a book archive over HTTP POST and reports the outcome as a DownloadStatus value.
 */
public class BookDownloader extends LargeFileDownloader {

    /**
     * The log tag for this class.
     */
    private static final String logTag = BookDownloader.class.getName();

    private final DownloadCompletionListener listener;

    /**
     * BookDownloader constructor.
     *
     * @param context  : Current application context.
     * @param listener : InputStreamExtractor listener
     */
    public BookDownloader(final Context context, final DownloadCompletionListener listener) {
        super(context, listener);

        this.listener = listener;
    }

    @Override
    protected final int performDownload(final String serverUrl, final File destinationFile) {
        // Stays NO_SERVER only if no branch below sets another status.
        int result = DownloadStatus.NO_SERVER;
        FileOutputStream outputStream = null;
        InputStream inputStream = null;
        DefaultHttpClient httpClient = null;

        try {
            // Creates the storage folder before the file is opened for writing.
            destinationFile.getParentFile().mkdirs();
            httpClient = new DefaultHttpClient();

            final HttpEntity responseEntity;
            final int httpStatusCode;
            try {
                // 60000 ms, so a read that stalls for a minute fails the download.
                httpClient.getParams().setIntParameter(CoreConnectionPNames.SO_TIMEOUT, 60000);
                final HttpPost httpMethod = new HttpPost(serverUrl);
                //send the password for API key
                httpMethod.addHeader(new BasicHeader("X-password", BooksWebUtils.password));
                final HttpResponse response = httpClient.execute(httpMethod);
                responseEntity = response.getEntity();
                httpStatusCode = response.getStatusLine().getStatusCode();
            } catch (IOException exception) {
                // The request could not be sent to the server.
                exception.printStackTrace();
                // The finally block still runs on this early return, so the client is shut down.
                return DownloadStatus.NO_SERVER;
            }

            // Only codes of 400 and above count as errors; 2xx and 3xx responses go on to be
            // saved.
            if (httpStatusCode >= 400) {
                // Handle HTTP error.
                Log.e(logTag, "HTTP error " + httpStatusCode);
                result = DownloadStatus.SERVER_ERROR;
            } else {
                // Get the size of the file.
                final long bookSynopsisLength = responseEntity.getContentLength();
                final File destinationDirectory = destinationFile.getParentFile();

                // An unknown content length is negative and therefore always passes this check.
                if (destinationDirectory.getUsableSpace() < bookSynopsisLength) {
                    result = DownloadStatus.NOT_ENOUGH_SPACE;
                } else {
                    // Get the body of the response and write it to the file.
                    inputStream = responseEntity.getContent();

                    final String contentType = responseEntity.getContentType().getValue();
                    // Only zip or bks2 content is saved; any other type is logged as a server
                    // error and nothing is written.
                    if (contentType.contains("zip") || contentType.contains("bks2")) {
                        // The whole book is sent, so it replaces any bytes already in the file.
                        outputStream = new FileOutputStream(destinationFile);
                        new StringBuilder().append("File size: ").append(destinationFile.length());
                        copyDownloadStream(inputStream, outputStream, bookSynopsisLength);
                        result = DownloadStatus.SUCCESS;
                    } else {
                        logErrorResponse(inputStream);
                        result = DownloadStatus.SERVER_ERROR;
                    }
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            result = DownloadStatus.FAILED;
        } finally {
            try {
                httpClient.getConnectionManager().shutdown();
                inputStream.close();
            } catch (Exception exception) {
                // Nothing to do here
            }
            try {
                outputStream.flush();
                outputStream.close();
            } catch (Exception exception) {
                // Nothing to do here
            }
        }

        return result;
    }

    /**
     * Log the error message from server.
     *
     * @param inputStream : The stream for the error response.
     */
    private static void logErrorResponse(final InputStream inputStream) {
        // Collects the whole error body in 1024-byte chunks so it can be logged as a single
        // message.
        final org.apache.commons.io.output.ByteArrayOutputStream errorMessage = new org.apache.commons.io.output.ByteArrayOutputStream();
        try {
            final byte[] buffer = new byte[1024];
            int readBytes = 0;
            while ((readBytes = inputStream.read(buffer)) > 0) {
                errorMessage.write(buffer, 0, readBytes);
            }
        } catch (IOException ex) {
            // Whatever was read before the failure is still logged.
            ex.printStackTrace();
        }
        Log.e(logTag, "Error while downloading book synopsis: \n" + errorMessage.toString());
    }

    /**
     * Download the book synopsis from the server.
     *
     * @param inputStream                   : The HTTPResponse input stream.
     * @param outputStream                  : The FileOutputStream where to write the book synopsis.
     * @param downloadedBookContentTypeSize : The file size.
     */
    private void copyDownloadStream(final InputStream inputStream, final FileOutputStream outputStream, final long downloadedBookContentTypeSize) {
        IOException copyError = null;
        try {
            int currentPercentage = 0;
            // Current download total size
            final long pageSize = downloadedBytes + downloadedBookContentTypeSize;

            int readBytes;
            final byte[] buffer = new byte[16384];

            // Setting the next download threshold.
            final long downloadedPercentage = pageSize / 100;

            while ((readBytes = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, readBytes);
                downloadedBytes += readBytes;

                // The progress percentage is recomputed only when the next threshold is crossed,
                // not after every 16 KB read.
                if (nextLogThreshold < downloadedBytes) {
                    nextLogThreshold += downloadedPercentage;
                    currentPercentage = (int) (downloadedBytes * 100 / pageSize);

                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            copyError = e;
        }

        // A copy that stopped early on an IOException fails the download.
        if (copyError != null) {
            throw new RuntimeException(copyError);
        }
        listener.onDownloadFinished();
    }
}
