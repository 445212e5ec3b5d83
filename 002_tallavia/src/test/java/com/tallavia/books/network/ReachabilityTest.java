/*
 * Checks BooksWebUtils.isServerReachable twice: it is true after BookService.use(), and false once
 * SERVER_PREF points at a host in the reserved .invalid domain. This shows the check reads the
 * preference on each call.
 */
package com.tallavia.books.network;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import com.tallavia.books.BookService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The reachability check pings the host of the server setting. */
@RunWith(RobolectricTestRunner.class)
public class ReachabilityTest {

    @Test
    public void serverSettingDecidesReachability() throws Exception {
        BookService.use();
        assertTrue(BooksWebUtils.isServerReachable());
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(BooksWebUtils.SERVER_PREF, "https://no-such-host.invalid").commit();
        assertFalse(BooksWebUtils.isServerReachable());
    }
}
