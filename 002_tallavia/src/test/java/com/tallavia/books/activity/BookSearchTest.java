package com.tallavia.books.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.content.Intent;

import com.tallavia.books.BookService;
import com.tallavia.books.R;
import com.tallavia.prodigi.common.menu.items.MenuItem;
import com.tallavia.stubs.books.BookServiceStub;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Title search on the stand-in's catalogue, page by page, and a chosen book handed to the text viewer. */
@RunWith(RobolectricTestRunner.class)
public class BookSearchTest {
    private BookServiceStub server;

    @Before
    public void setUp() throws Exception {
        final StringBuilder catalogue = new StringBuilder();
        for (int i = 1; i <= 130; i++) {
            catalogue.append("book ").append(i).append("\ntitle: ").append(i % 10 == 0 ? "Lake " : "River ").append(i)
                    .append("\nauthor: A. Writer\ndate: 05062019\nlanguage: English\nquality: Good\navailable: ")
                    .append(i % 2).append("\n\n");
        }
        server = BookService.start(catalogue.toString());
        BookService.signIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static BookSearchResultActivity search(final String value) throws Exception {
        final BookSearchResultActivity activity = Robolectric.buildActivity(BookSearchResultActivity.class,
                new Intent().putExtra("searchTitle", "Search by title").putExtra("searchValue", value)
                        .putExtra("searchType", RuntimeEnvironment.getApplication().getString(R.string.titleSearch)))
                .setup().get();
        BookService.waitUntil(() -> activity.loadState != 0);
        return activity;
    }

    private static void choose(final BookSearchResultActivity activity, final int index) throws Exception {
        activity.loadState = 0;
        activity.menu.onItemSelected(activity.menu3.getItems().get(index), index);
        BookService.waitUntil(() -> activity.loadState != 0);
    }

    private static String title(final List<MenuItem> items, final int index) {
        return items.get(index).getTitle().text;
    }

    @Test
    public void titleSearchListsTheMatchesPageByPage() throws Exception {
        final BookSearchResultActivity activity = search("river");
        List<MenuItem> items = activity.menu3.getItems();
        assertEquals(101, items.size());
        assertEquals("River 1", title(items, 0));
        assertEquals("Next results", title(items, 100));
        assertEquals(activity.menu3, activity.menu.currentMenu);

        choose(activity, 100);
        items = activity.menu3.getItems();
        assertEquals(18, items.size());
        assertEquals("Previous results", title(items, 0));
        assertEquals("River 129", title(items, 17));
    }

    @Test
    public void chosenBookGoesToTheTextViewerWithItsDownload() throws Exception {
        final BookSearchResultActivity activity = search("river 21");
        choose(activity, 0);
        BookService.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        final Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tallavia.iris.activity.TEXTVIEWER", viewer.getAction());
        final String details = viewer.getStringExtra("textToRead");
        assertTrue(details, details.startsWith("BOOK DETAILS\nAvailable for download\n\nTitle: River 21\n"));
        assertTrue(details, details.contains("Date Added: 06 May 2019"));
        assertTrue(viewer.getBooleanExtra("SAVE_VISIBLE", false));
        assertEquals(false, viewer.hasExtra("SAVE_UNAVAILABLE"));
        final Intent download = shadowOf((PendingIntent) viewer.getParcelableExtra("DownloadBook")).getSavedIntent();
        assertEquals(BookDownloadActivity.class.getName(), download.getComponent().getClassName());
        assertEquals("21", download.getStringExtra("bookId"));
        assertEquals("River 21", download.getStringExtra("bookTitle"));
    }

    @Test
    public void bookNotAvailableIsMarkedSo() throws Exception {
        final BookSearchResultActivity activity = search("river 22");
        choose(activity, 0);
        BookService.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        final Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertTrue(viewer.getStringExtra("textToRead").startsWith("BOOK DETAILS\nNot available for download"));
        assertTrue(viewer.getBooleanExtra("SAVE_UNAVAILABLE", false));
    }

    @Test
    public void searchWithNoMatchSaysSo() throws Exception {
        final BookSearchResultActivity activity = search("ocean");
        assertEquals("No books found.", activity.menu.currentMenu.getTitle().text);
    }
}
