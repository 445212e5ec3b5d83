/*
 * Drives the Books home menu under Robolectric and checks which screen a menu choice starts: the
 * login screen, the automatic login, the chosen screen itself, or the Wi-Fi request. Each test
 * builds the home activity, selects an item by its title and reads the next started intent from
 * the activity's shadow. Login results are fed back with receiveResult to see the screen opened
 * after them. setUp puts the book service in use and sets serverReachable to false before each
 * test.
 */
package com.tallavia.books.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.tallavia.books.BookService;
import com.tallavia.books.network.BooksWebUtils;
import com.tallavia.prodigi.common.menu.items.MenuItem;
import com.tallavia.prodigi.common.wifiLocation.EnableWifiLocationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The home menu's network gate: reachability, then the login or the saved login, then the screen. */
@RunWith(RobolectricTestRunner.class)
public class BooksHomeTest {

    @Before
    public void setUp() throws Exception {
        BookService.use();
        BooksWebUtils.serverReachable = false;
    }

    /**
     * Each call builds and sets up a new home activity. It selects the first item whose title text
     * equals the given one, passing that item's position in the current menu, and returns the
     * shadow that records the started intents. A title missing from the menu fails the test.
     */
    private static ShadowActivity choose(final String title) {
        final BooksHomeActivity home = Robolectric.buildActivity(BooksHomeActivity.class).setup().get();
        for (final MenuItem item : home.menu.currentMenu.getItems()) {
            if (item.getTitle().text.equals(title)) {
                home.menu.onItemSelected(item, home.menu.currentMenu.getItems().indexOf(item));
                return shadowOf(home);
            }
        }
        throw new AssertionError("no item " + title);
    }

    private static String started(final Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void searchAsksForTheLoginThenOpens() {
        final ShadowActivity home = choose("Search by");
        final ShadowActivity.IntentForResult login = home.getNextStartedActivityForResult();
        assertEquals(BooksLoginActivity.class.getName(), started(login.intent));
        // The default of true makes this check fail when the extra is absent, so the extra must be
        // present and false.
        assertFalse(login.intent.getBooleanExtra("AnnounceMenuClosure", true));

        // Only after RESULT_OK comes back for the login's intent does the home activity go on to
        // the chosen screen.
        home.receiveResult(login.intent, Activity.RESULT_OK, null);
        assertEquals(BookSearchByActivity.class.getName(), started(home.getNextStartedActivity()));
    }

    @Test
    public void savedLoginSignsInByItself() {
        BookService.signIn();
        BooksWebUtils.serverReachable = false;
        final ShadowActivity home = choose("Popular books");
        final ShadowActivity.IntentForResult login = home.getNextStartedActivityForResult();
        assertEquals(BooksAutoLogin.class.getName(), started(login.intent));
        // The auto-login is started for a result under request code 101.
        assertEquals(101, login.requestCode);

        home.receiveResult(login.intent, Activity.RESULT_OK, null);
        final Intent popular = home.getNextStartedActivity();
        assertEquals(BookSearchResultActivity.class.getName(), started(popular));
        assertEquals("Popular", popular.getStringExtra("searchType"));
    }

    @Test
    public void signedInOpensAtOnceAndMyBooksNeedsOnlyTheSavedLogin() {
        BookService.signIn();
        // Each choose call builds its own home activity, so the two checks here do not share one.
        assertEquals(BookSearchByActivity.class.getName(), started(choose("Search by").getNextStartedActivity()));
        BooksWebUtils.serverReachable = false;
        assertEquals(MyBooksActivity.class.getName(), started(choose("My Books").getNextStartedActivity()));
    }

    @Test
    public void noNetworkAsksForWifi() {
        // The .invalid domain is reserved and never resolves, so the server cannot be reached.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(BooksWebUtils.SERVER_PREF, "https://no-such-host.invalid").commit();
        final Intent wifi = choose("Search by").getNextStartedActivity();
        assertEquals(EnableWifiLocationActivity.class.getName(), started(wifi));
        // A missing WIFI_REQUEST extra reads as false here and fails the check.
        assertTrue(wifi.getBooleanExtra("WIFI_REQUEST", false));
    }
}
