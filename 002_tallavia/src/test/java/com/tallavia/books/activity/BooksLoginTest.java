/*
 * Drives the Books login screens through Robolectric and checks what a sign-in leaves behind. It
 * checks the activity result, the credential string saved under booksAuthPref, and the static
 * BooksWebUtils.serverReachable flag. setUp clears that flag before each test, so a true value
 * afterwards can only come from the login under test. logIn fills the first two root-menu items
 * with user and password, submits as the keyboard's Done action would, and polls until the screen
 * settles.
 */
package com.tallavia.books.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.view.inputmethod.EditorInfo;

import com.tallavia.books.BookService;
import com.tallavia.books.network.BooksWebUtils;
import com.tallavia.prodigi.common.menu.items.EmbeddedListItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Signing in to the book service stand-in, by hand and with the saved credentials. */
@RunWith(RobolectricTestRunner.class)
public class BooksLoginTest {

    @Before
    public void setUp() throws Exception {
        BookService.use();
        BooksWebUtils.serverReachable = false;
    }

    private static String savedLogin() {
        // Reads the stored login; the default "None" is what a test sees when nothing was saved,
        // as after the wrong password.
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString("booksAuthPref", "None");
    }

    private static BooksLoginActivity logIn(final String password) throws Exception {
        final BooksLoginActivity activity = Robolectric.buildActivity(BooksLoginActivity.class).setup().get();
        ((EmbeddedListItem) activity.rootMenu.getItems().get(0)).setText(BookService.USER);
        ((EmbeddedListItem) activity.rootMenu.getItems().get(1)).setText(password);
        activity.onEditorAction(null, EditorInfo.IME_ACTION_DONE, null);
        // The login answer arrives off the test thread, so the test polls until loginState has
        // left 0 and the progress dialog is gone before it asserts anything.
        BookService.waitUntil(() -> activity.loginState != 0 && !activity.dialog.isShowing());
        return activity;
    }

    @Test
    public void goodLoginReturnsOkAndSavesTheCredentials() throws Exception {
        final BooksLoginActivity activity = logIn(BookService.PASSWORD);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The saved form is the user name, a colon, then BookService.HASH, not the typed password.
        assertEquals(BookService.USER + ":" + BookService.HASH, savedLogin());
        assertTrue(BooksWebUtils.serverReachable);
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        final BooksLoginActivity activity = logIn("guess");
        assertFalse(activity.isFinishing());
        assertEquals("Invalid user name or password.", activity.menu.currentMenu.getTitle().text);
        assertEquals("None", savedLogin());
        assertFalse(BooksWebUtils.serverReachable);
    }

    @Test
    public void autoLoginSignsInWithTheSavedCredentials() throws Exception {
        BookService.signIn();
        // Cleared after signIn so that only BooksAutoLogin can make it true.
        BooksWebUtils.serverReachable = false;
        final BooksAutoLogin activity = Robolectric.buildActivity(BooksAutoLogin.class).setup().get();
        BookService.waitUntil(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(BooksWebUtils.serverReachable);
    }
}
