/*
 * Exercises the My Books flow end to end: BookDownloadActivity asks BookDownloadService for a
 * book, which is saved in BooksWebUtils.getStorageDir() as id_title.zip. MyBooksActivity then
 * lists, opens or deletes that file. setUp signs in before each test. The service is created by
 * hand and its binder is registered with the Robolectric application, and the test then delivers
 * the start intent the activity queued. Deletion goes through MyBooksActionMenuActivity, whose
 * result the test feeds back to the list.
 */
package com.tallavia.books.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Rect;

import com.tallavia.books.BookService;
import com.tallavia.books.R;
import com.tallavia.books.menu.MyBooksActionMenuActivity;
import com.tallavia.books.network.BookDownloadService;
import com.tallavia.books.network.BooksWebUtils;
import com.tallavia.prodigi.common.menu.items.MenuGroup;
import com.tallavia.prodigi.common.menu.items.MenuItem;
import com.tallavia.prodigi.common.menu.template.InfoDialogActivity;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** A download from the stand-in through the download screen and service, then My Books. */
@RunWith(RobolectricTestRunner.class)
public class MyBooksTest {
    /**
     * Needed both to register the bound service and to read the service start requests made on it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        BookService.use();
        BookService.signIn();
    }

    /** Fires the download intent as the text viewer does and lets the service run. */
    private BookDownloadActivity download(final String id, final String title) throws Exception {
        // Only created here; its start command runs later, once the activity has asked for it.
        final ServiceController<BookDownloadService> service = Robolectric.buildService(BookDownloadService.class).create();
        // Routes the activity's bindService for this component to the service's own binder, so
        // activity and service talk in-process.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BookDownloadService.class),
                service.get().onBind(null));
        final BookDownloadActivity activity = Robolectric.buildActivity(BookDownloadActivity.class,
                new Intent().putExtra("bookId", id).putExtra("bookTitle", title)).setup().get();
        // Runs the main looper's queued work so the activity's start request for the service is
        // recorded before the test fetches it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Delivers that recorded intent to the service with flags 0 and startId 1.
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 1);
        // Returns once the download activity has finished, whether the download succeeded or not.
        BookService.waitUntil(activity::isFinishing);
        return activity;
    }

    /**
     * Looks an item up by exact title; a missing title fails here with its name rather than later
     * with a null.
     */
    private static MenuItem item(final MenuGroup group, final String title) {
        for (final MenuItem item : group.getItems()) {
            if (item.getTitle().text.equals(title)) {
                return item;
            }
        }
        throw new AssertionError("no item " + title);
    }

    /** Answers Yes to the action menu's delete question. */
    private static void answerYes(final MyBooksActionMenuActivity action) {
        // The first item of the current menu is the question group; selecting it opens it, then
        // Yes is selected at its own index.
        final MenuGroup question = (MenuGroup) action.menu.currentMenu.getItems().get(0);
        action.menu.onItemSelected(question, 0);
        action.menu.onItemSelected(item(question, "Yes"), question.getItems().indexOf(item(question, "Yes")));
    }

    @Test
    public void downloadedBookIsListedAndOpensInTheTextViewer() throws Exception {
        download("1001", "The Harbour Light");

        final MyBooksActivity books = Robolectric.buildActivity(MyBooksActivity.class).setup().get();
        // The list fills asynchronously, so the test polls until exactly one entry with the
        // downloaded title is there.
        BookService.waitUntil(() -> books.bookMenu.getItems().size() == 1
                && books.bookMenu.getItems().get(0).getTitle().text.equals("The Harbour Light"));
        final MenuItem book = books.bookMenu.getItems().get(0);
        books.menu.onItemSelected(book, 0);
        // Selecting a book launches the text viewer; the file name joins id and title with an
        // underscore, 1001 and The Harbour Light giving 1001_The Harbour Light.zip, and the word
        // rectangle is empty.
        final Intent viewer = shadowOf(books).getNextStartedActivity();
        assertEquals("com.tallavia.iris.activity.TEXTVIEWER", viewer.getAction());
        assertTrue(viewer.getBooleanExtra("ReadBook", false));
        assertEquals("1001_The Harbour Light.zip", viewer.getStringExtra("filename"));
        assertEquals(new Rect(0, 0, 0, 0), viewer.getParcelableExtra("CurrentWordRect"));
    }

    @Test
    public void refusedDownloadReportsTheServerError() throws Exception {
        final BookDownloadActivity activity = download("1003", "Night Trains");
        final Intent dialog = shadowOf(activity).getNextStartedActivity();
        assertEquals(InfoDialogActivity.class.getName(), dialog.getComponent().getClassName());
        // Book 1003 is refused by the server; the activity reports this through InfoDialogActivity
        // with status_lost_server, and no zip is left behind.
        assertEquals(R.string.status_lost_server, dialog.getIntExtra("MessageString", 0));
        assertFalse(new File(BooksWebUtils.getStorageDir(), "1003_Night Trains.zip").exists());
    }

    @Test
    public void deletingABookRemovesItsFilesAndEntry() throws Exception {
        download("1002", "Gardens of Stone");
        final MyBooksActivity books = Robolectric.buildActivity(MyBooksActivity.class).setup().get();
        BookService.waitUntil(() -> books.bookMenu.getItems().get(0).getTitle().text.equals("Gardens of Stone"));
        // A long press, not a plain select, opens the action menu for that book.
        books.menu.onItemLongPressed(books.bookMenu.getItems().get(0), 0);
        final Intent ask = shadowOf(books).getNextStartedActivity();

        final MyBooksActionMenuActivity action = Robolectric.buildActivity(MyBooksActionMenuActivity.class, ask).setup().get();
        answerYes(action);
        assertTrue(action.isFinishing());
        assertFalse(new File(BooksWebUtils.getStorageDir(), "1002_Gardens of Stone.zip").exists());

        // Hands the action menu's result back to the list by hand, as the two activities were
        // built separately; with the only book gone, the list title becomes No books found.
        shadowOf(books).receiveResult(ask, shadowOf(action).getResultCode(), shadowOf(action).getResultIntent());
        assertEquals("No books found.", books.menu.currentMenu.getTitle().text);
    }

    @Test
    public void deletingABookKeepsTheBookWhoseTitleEndsWithItsTitle() throws Exception {
        download("1002", "Gardens of Stone");
        // An empty 1009_Stone.zip sits beside 1002_Gardens of Stone.zip; Stone is a suffix of the
        // other title, so a delete that matched by the end of the title would remove both files.
        assertTrue(new File(BooksWebUtils.getStorageDir(), "1009_Stone.zip").createNewFile());
        final MyBooksActivity books = Robolectric.buildActivity(MyBooksActivity.class).setup().get();
        BookService.waitUntil(() -> books.bookMenu.getItems().size() == 2);
        final MenuItem stone = item(books.bookMenu, "Stone");
        books.menu.onItemLongPressed(stone, books.bookMenu.getItems().indexOf(stone));
        final Intent ask = shadowOf(books).getNextStartedActivity();

        final MyBooksActionMenuActivity action = Robolectric.buildActivity(MyBooksActionMenuActivity.class, ask).setup().get();
        answerYes(action);
        assertFalse(new File(BooksWebUtils.getStorageDir(), "1009_Stone.zip").exists());
        assertTrue(new File(BooksWebUtils.getStorageDir(), "1002_Gardens of Stone.zip").exists());
    }
}
