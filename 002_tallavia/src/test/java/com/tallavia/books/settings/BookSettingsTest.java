/*
 * Drives BookSettings through its root-menu dialogs after a sign-in. answer finds a root item of
 * the given dialog class, selects it to open it, then selects the button with the given title
 * inside it. Logout must clear the saved credentials, BooksWebUtils.accountId and the reachable
 * flag. Deleting all books must remove the storage folder itself, and each action sets its own
 * result code.
 */
package com.tallavia.books.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;

import com.tallavia.books.BookService;
import com.tallavia.books.network.BooksWebUtils;
import com.tallavia.prodigi.common.menu.items.MenuGroup;
import com.tallavia.prodigi.common.menu.items.MenuItem;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Logout and "Delete all books" in the Books settings. */
@RunWith(RobolectricTestRunner.class)
public class BookSettingsTest {

    @Before
    public void setUp() throws Exception {
        BookService.use();
        BookService.signIn();
    }

    /** Opens the dialog of the given class in the root menu and answers it with the named button. */
    private static void answer(final BookSettings settings, final Class<?> dialogClass, final String button) {
        // Items are matched by class, so the dialog is found wherever it sits in the root menu.
        for (final MenuItem item : settings.rootMenu.getItems()) {
            if (dialogClass.isInstance(item)) {
                settings.menu.onItemSelected(item, settings.rootMenu.getItems().indexOf(item));
                for (final MenuItem answer : ((MenuGroup) item).getItems()) {
                    if (answer.getTitle().text.equals(button)) {
                        settings.menu.onItemSelected(answer, ((MenuGroup) item).getItems().indexOf(answer));
                        return;
                    }
                }
            }
        }
        // Reached when no root item of that class holds a button with that title.
        throw new AssertionError("no " + dialogClass.getSimpleName());
    }

    @Test
    public void logoutForgetsTheAccount() {
        final BookSettings settings = Robolectric.buildActivity(BookSettings.class).setup().get();
        answer(settings, LogoutDialog.class, "Yes");
        assertFalse(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .contains("booksAuthPref"));
        assertNull(BooksWebUtils.accountId);
        assertFalse(BooksWebUtils.serverReachable);

        // After logout, selecting the current menu's last item with index 1 finishes the screen.
        settings.menu.onItemSelected(settings.menu.currentMenu.getItems().lastElement(), 1);
        assertTrue(settings.isFinishing());
        assertEquals(36147823, shadowOf(settings).getResultCode());
    }

    @Test
    public void deleteAllBooksEmptiesTheUsersFolder() throws Exception {
        final File book = new File(BooksWebUtils.getStorageDir(), "1001_The Harbour Light.zip");
        // The storage folder may not exist yet in a fresh test, so it is made before the empty
        // book file.
        book.getParentFile().mkdirs();
        assertTrue(book.createNewFile());
        final BookSettings settings = Robolectric.buildActivity(BookSettings.class).setup().get();
        answer(settings, DeleteBooksDialog.class, "Yes");
        assertFalse(book.getParentFile().exists());
        assertEquals(28469317, shadowOf(settings).getResultCode());
    }
}
