/*
 * Runs TableOfContentActivity under a minimal CommonApplication subclass and feeds it two chapter
 * titles with a parallel list of paragraphs through intent extras. It moves the focus down one row
 * with the D-pad, selects that row, and checks that the activity's result carries the code 978351
 * and the paragraph at the chosen title's index, "Second text" for "Two".
 */
package com.tallavia.iris.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.tallavia.prodigi.common.application.CommonApplication;
import android.view.KeyEvent;

import com.tallavia.prodigi.common.menu.items.MenuItem;
import com.tallavia.prodigi.common.preferences.ApplicationPreferences;
import com.tallavia.prodigi.common.preferences.DefaultApplicationPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = TableOfContentActivityTest.TocApplication.class)
public class TableOfContentActivityTest {

    /** The library's application with its default settings (IrisApplication is not built yet). */
    public static class TocApplication extends CommonApplication {
        /**
         * Library defaults, so no app-specific settings have to exist for the menu to build.
         */
        @Override
        protected ApplicationPreferences createPreferences() {
            return new DefaultApplicationPreferences();
        }

        /**
         * Left empty so that nothing runs when the first activity starts or the last one stops.
         */
        @Override
        protected void onFirstActivityStarted() {
        }

        @Override
        protected void onLastActivityStopped() {
        }
    }

    /**
     * Sends both the down and the up event of one key press through dispatchKeyEvent, as a
     * hardware key would.
     */
    private static void press(final TableOfContentActivity activity, final int key) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
    }

    @Test
    public void choosingAChapterReturnsItsParagraph() {
        final Intent intent = new Intent(CommonApplication.getAppContext(), TableOfContentActivity.class)
                .putStringArrayListExtra("chaptersTitle", new ArrayList<>(Arrays.asList("One", "Two")))
                .putStringArrayListExtra("chaptersParagraphs", new ArrayList<>(Arrays.asList("First text", "Second text")));
        final TableOfContentActivity activity =
                Robolectric.buildActivity(TableOfContentActivity.class, intent).setup().get();

        final java.util.List<MenuItem> chapters = activity.menu.currentMenu.getItems();
        assertEquals(2, chapters.size());
        assertEquals("Two", chapters.get(1).getTitle().text);

        // The list gets focus first so the D-pad events go to it: DOWN moves from row 0 to row 1,
        // and CENTER selects "Two".
        activity.menu.menuView.listView.requestFocus();
        press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        // Runs work posted by the selection before the result is read.
        ShadowLooper.idleMainLooper();

        // This is the same result code that TextViewerActivityTest hands back to the viewer from
        // the table of contents.
        assertEquals(978351, org.robolectric.Shadows.shadowOf(activity).getResultCode());
        assertEquals("Second text",
                org.robolectric.Shadows.shadowOf(activity).getResultIntent().getStringExtra("paragraphToRead"));
    }
}
