package com.tallavia.books.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tallavia.books.BookService;
import com.tallavia.books.R;
import com.tallavia.books.request.account.BookShareAccount;

import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.simpleframework.xml.core.Persister;

/** The requests of the network layer against the book service stand-in, parsed by the app's models. */
@RunWith(RobolectricTestRunner.class)
public class BookServiceRequestsTest {

    @Before
    public void setUp() throws Exception {
        BookService.use();
        BookService.signIn();
    }

    private static String get(final String path) throws IOException {
        return BooksWebUtils.readStreamAsString(BooksWebUtils.openAuthenticatedStream(BooksWebUtils.password,
                BooksWebUtils.getServerUrl() + path + "?api_key="
                        + RuntimeEnvironment.getApplication().getString(R.string.API_key_value)));
    }

    @Test
    public void loginSucceedsOnlyWithTheRightPasswordHash() throws Exception {
        final String login = "/user/preferences/list/for/" + BookService.USER + "/";
        assertNotNull(new Persister().read(BookShareAccount.class, get(login)).user);

        BooksWebUtils.setCredentials(BookService.USER, "0123456789ABCDEF0123456789ABCDEF");
        final BookShareAccount refused = new Persister().read(BookShareAccount.class, get(login));
        assertNull(refused.user);
        assertEquals("Invalid user name or password.", refused.messages.string);
    }

    @Test
    public void serverSettingDecidesReachability() throws Exception {
        assertTrue(BooksWebUtils.isServerReachable());
        android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(BooksWebUtils.SERVER_PREF, "https://no-such-host.invalid").commit();
        assertFalse(BooksWebUtils.isServerReachable());
    }
}
