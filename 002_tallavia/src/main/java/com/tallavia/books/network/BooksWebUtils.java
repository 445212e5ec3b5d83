package com.tallavia.books.network;

import android.preference.PreferenceManager;
import android.util.Log;

import com.tallavia.prodigi.common.application.CommonApplication;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

/**
 * This class provides all-in-one resources necessary to download a book from bookshare service.
 */
public final class BooksWebUtils {
    /**
     * accountID : credential for book service account
     */
    public static String accountId;

    /**
     * password : Credential for book service account
     */
    public static String password;

    /**
     * It is a static storage indicator of the result of the server connectivity test.
     */
    public static boolean serverReachable = false;

    /**
     * The preference that holds the book service's address (scheme, host and port, no path).
     */
    public static final String SERVER_PREF = "booksServerPref";

    /**
     * The book service's address when the preference is not set.
     */
    public static final String DEFAULT_SERVER = "https://api.bookshare.org";

    /**
     * @return The address of the book service, from the preference {@link #SERVER_PREF}.
     */
    public static String getServerUrl() {
        return PreferenceManager.getDefaultSharedPreferences(CommonApplication.getContext())
                .getString(SERVER_PREF, DEFAULT_SERVER);
    }

    /**
     * Set the account identifier and password necessary to connect to books service
     *
     * @param accountId : the accountID for login
     * @param password  : the password for login
     */
    public static void setCredentials(final String accountId, final String password) {
        BooksWebUtils.accountId = accountId;
        BooksWebUtils.password = password;
    }

    /**
     * @return Storage path where to save the books contents.
     */
    public static String getStorageDir() {
        // Uses the part of the stored preference before the first colon. For example, "abc:xyz"
        // gives "abc", and the default gives "None".
        final String userAccount = PreferenceManager.getDefaultSharedPreferences(CommonApplication.getContext())
                .getString("booksAuthPref", "None").split(":")[0];
        // The path always ends with "/" and sits under the app's private files folder.
        return CommonApplication.getContext().getFilesDir().getAbsolutePath() + "/" + userAccount + "/";
    }

    /**
     * Use to test a comunication to the API url.
     *
     * @param password,       the user password to use to authenticate.
     * @param serviceEndpoint The target API where to request the content. be retrieved
     * @return HTTPS Get request response as stream
     * @throws IOException : Exception thrown from this method must be handled in the caller method.
     */
    public static InputStream openAuthenticatedStream(final String password, final String serviceEndpoint) throws IOException {
        final URL urlObj = new URL(serviceEndpoint);
        final HttpsURLConnection urlConnection = (HttpsURLConnection) urlObj.openConnection();
        // The header is sent only for a non-empty password.
        if (password != null && password.length() > 0) {
            urlConnection.setRequestProperty("X-password", password);
        }
        // HttpURLConnection throws here for status codes of 400 and above, so callers receive an
        // IOException rather than an error body.
        final InputStream stream = urlConnection.getInputStream();
        return stream;
    }

    /**
     * Convert a stream (such as the one returned from a web service call) to a string.
     *
     * @param stream The stream.
     * @return The string content of the stream, or null if an error occurred.
     */
    public static String readStreamAsString(final InputStream stream) {
        // Stays null when the conversion fails.
        String result = null;

        try {
            result = org.apache.commons.io.IOUtils.toString(stream, java.nio.charset.StandardCharsets.UTF_8);
        } catch (IOException ioException) {
            Log.e("ContentValues", "Unable to convert web service call result to string.");
        }
        return result;
    }

    /**
     * Send a ping packet to the server.
     *
     * @return The server reachability state :
     * TRUE - Server is reachable
     * FALSE - Error while sending packet to the server
     */
    public static boolean isServerReachable() {
        final Runtime runtime = Runtime.getRuntime();
        try {
            final String host = new URL(getServerUrl()).getHost();
            if (!new File("/system/bin/ping").exists()) {
                // Without the device's ping command: an echo request through the platform.
                return InetAddress.getByName(host).isReachable(5000);
            }
            // Blocks until the single ping finishes; the command's exit code decides reachability.
            final Process process = runtime.exec("/system/bin/ping -c 1 " + host);
            final int exitValue = process.waitFor();
            // Exit code 0 means a reply was received.
            return exitValue == 0;
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
        }
        // A failure to run the command or an interrupted wait counts as unreachable.
        return false;
    }
}
