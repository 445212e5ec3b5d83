/*
 * Checks BookDownloader against the book server, then BooksReadingService as the document provider
 * for the downloaded zip. downloadStatus builds the download address from server, book id and user
 * and returns a DownloadStatus code. bind exposes the reading service's binder only through
 * transact, so every IDocumentProvider call is marshalled through a Parcel as it would be between
 * processes. saveState writes a .pxml file next to the zip, and a fresh bind reads it back.
 */
package com.tallavia.books.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.tallavia.books.BookService;
import com.tallavia.common.download.DownloadStatus;
import com.tallavia.prodigi.common.document.provider.DocumentProvider;
import com.tallavia.prodigi.common.document.provider.IDocumentProvider;

import java.io.File;
import java.util.Arrays;
import java.util.zip.ZipFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A download from the book service stand-in, then its pages served to the text viewer through the provider's proxy. */
@RunWith(RobolectricTestRunner.class)
public class BookDownloadAndReadingTest {

    @Before
    public void setUp() throws Exception {
        BookService.use();
        BookService.signIn();
    }


    /** The service's provider as Iris's viewer gets it from another process: through the proxy, each call a Parcel. */
    private static IDocumentProvider bind(final String filename) {
        // Robolectric.setupService creates the service; onBind receives the zip's name as the
        // filename extra, which chooses the book to serve.
        final IBinder provider = Robolectric.setupService(BooksReadingService.class)
                .onBind(new Intent().putExtra("filename", filename));
        // Another process's binder only transacts: it has no local interface to short-cut to.
        return DocumentProvider.asInterface(new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                // Forwards each raw transaction unchanged, so the proxy from asInterface and the
                // service's stub exchange real marshalled calls.
                return provider.transact(code, data, reply, flags);
            }
        });
    }

    @Test
    public void downloadedBookServesPagesChaptersAndPosition() throws Exception {
        final File book = new File(BooksWebUtils.getStorageDir(), "1001_The Harbour Light.zip");
        assertEquals(DownloadStatus.SUCCESS, downloadStatus(BooksWebUtils.getServerUrl(), "1001", book));
        try (ZipFile zip = new ZipFile(book)) {
            // The zip must hold an entry named after the book id with .xml.
            assertTrue(zip.getEntry("1001.xml") != null);
        }
        // Downloaded again, the book replaces the copy on the device.
        final long size = book.length();
        assertEquals(DownloadStatus.SUCCESS, downloadStatus(BooksWebUtils.getServerUrl(), "1001", book));
        // The same length shows the second download replaced the file rather than adding to it.
        assertEquals(size, book.length());

        IDocumentProvider provider = bind(book.getName());
        assertEquals(3, provider.getPageCount());
        assertEquals("The First Storm\nThe wind came in from the east before dawn, and the lamp shook in its brass"
                + " cradle.\nLena climbed the hundred steps with a can of oil in each hand.", provider.getPageText(0));
        assertEquals("2", provider.getPageLabel(1));
        assertEquals(Arrays.asList("The First Storm", "Still Water"), provider.getChapterNames());
        // getChapterPages gives one reference per chapter; the second, for Still Water, maps to
        // page 1.
        assertEquals(1, provider.getPageForChapter((String) provider.getChapterPages().get(1)));
        // With no saved state the last page is 0.
        assertEquals(0, provider.getLastPage());

        // Saves page 2 and the word bounds; the .pxml file takes the zip's base name.
        provider.saveState(2, new Rect(10, 20, 110, 40));
        assertTrue(new File(BooksWebUtils.getStorageDir(), "1001_The Harbour Light.pxml").exists());
        // A new service and provider are bound, so the values below come from the saved file.
        provider = bind(book.getName());
        assertEquals(2, provider.getLastPage());
        assertEquals(new Rect(10, 20, 110, 40), provider.getLastBounds());
    }

    private static int downloadStatus(final String server, final String id, final File file) {
        // The address has the form server/download/content/id/version/1/for/user with a fixed
        // api_key query.
        return new BookDownloader(RuntimeEnvironment.getApplication(), () -> { })
                .download(server + "/download/content/" + id + "/version/1/for/" + BookService.USER + "?api_key=k", file);
    }

    @Test
    public void refusedOrUnreachableDownloadSavesNothing() {
        final File file = new File(BooksWebUtils.getStorageDir(), "refused.zip");
        // Id 9999 is refused with SERVER_ERROR and the .invalid host gives NO_SERVER; after both,
        // no file exists.
        assertEquals(DownloadStatus.SERVER_ERROR, downloadStatus(BooksWebUtils.getServerUrl(), "9999", file));
        assertEquals(DownloadStatus.NO_SERVER, downloadStatus("https://no-such-host.invalid", "1001", file));
        assertFalse(file.exists());
    }
}
