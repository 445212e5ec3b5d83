/*
 * Walks the periodicals screens: PeriodicalsSearchActivity loads periodicals into menu2, and
 * selecting the first starts PeriodicalsSearchResultActivity. Selecting an edition there starts
 * the text viewer. The viewer intent carries the edition details as textToRead. It also carries a
 * PendingIntent under DownloadBook, whose saved intent holds the book id and title the download
 * screen would get.
 */
package com.tallavia.books.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.content.Intent;

import com.tallavia.books.BookService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Periodicals, their editions, and an edition handed to the text viewer with its download. */
@RunWith(RobolectricTestRunner.class)
public class PeriodicalsTest {

    @Test
    public void editionGoesToTheTextViewerWithItsDownload() throws Exception {
        BookService.use();
        BookService.signIn();
        final PeriodicalsSearchActivity periodicals = Robolectric.buildActivity(PeriodicalsSearchActivity.class).setup().get();
        // Polls for loadState 1 and a non-empty first title before reading the row.
        BookService.waitUntil(() -> periodicals.loadState == 1
                && !periodicals.menu2.getItems().get(0).getTitle().text.isEmpty());
        assertEquals("Harbour Weekly", periodicals.menu2.getItems().get(0).getTitle().text);
        periodicals.menu.onItemSelected(periodicals.menu2.getItems().get(0), 0);

        final PeriodicalsSearchResultActivity editions = Robolectric.buildActivity(PeriodicalsSearchResultActivity.class,
                shadowOf(periodicals).getNextStartedActivity()).setup().get();
        // The editions list must hold two rows; index 1 is the 14 Jan 2015 edition used below.
        BookService.waitUntil(() -> editions.resultMenu.getItems().size() == 2);
        assertEquals("14 Jan 2015", editions.resultMenu.getItems().get(1).getTitle().text);
        editions.menu.onItemSelected(editions.resultMenu.getItems().get(1), 1);
        // The viewer is started after the selection returns, so the test peeks without consuming
        // until an intent appears.
        BookService.waitUntil(() -> shadowOf(editions).peekNextStartedActivity() != null);

        final Intent viewer = shadowOf(editions).getNextStartedActivity();
        assertEquals("com.tallavia.iris.activity.TEXTVIEWER", viewer.getAction());
        assertEquals("NEWSPAPER DETAILS\nAVAILABLE for Download\n\nEdition: 14 Jan 2015\n", viewer.getStringExtra("textToRead"));
        final Intent download = shadowOf((PendingIntent) viewer.getParcelableExtra("DownloadBook")).getSavedIntent();
        assertEquals("7002", download.getStringExtra("bookId"));
        // The download title joins the periodical name and the edition date with a space.
        assertEquals("Harbour Weekly 14 Jan 2015", download.getStringExtra("bookTitle"));
    }
}
