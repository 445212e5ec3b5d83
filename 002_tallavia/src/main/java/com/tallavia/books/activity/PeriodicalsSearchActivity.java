package com.tallavia.books.activity;

import com.tallavia.books.R;
import com.tallavia.books.menu.AbstractBookMenu;
import com.tallavia.books.network.BooksWebUtils;
import com.tallavia.books.request.search.Result;
import com.tallavia.books.request.search.SearchResponse;
import com.tallavia.prodigi.common.application.CommonApplication;
import com.tallavia.prodigi.common.feedback.ToastMessage;
import com.tallavia.prodigi.common.menu.item.MenuEntry;
import com.tallavia.prodigi.common.menu.item.MenuItemType;
import com.tallavia.prodigi.common.menu.item.MenuNode;
import com.tallavia.prodigi.common.menu.item.MenuSubmenu;
import com.tallavia.prodigi.common.menu.item.MenuTextEntry;

import java.io.IOException;
import java.util.List;

/**
 * Lists the periodicals on the user's Bookshare account. loadState is 0 while loading, 1 on
 * success, -1 with no results, and -2 when the server is unreachable or the request failed.
 */
public class PeriodicalsSearchActivity extends AbstractBookMenu {
	static final String logTag = PeriodicalsSearchActivity.class.getName();

	String searchUrl;

	MenuSubmenu menu2;
	SearchResponse response;

	int loadState;

	/** The raw HTTP response from the search endpoint. */
	String label;

	/** Fills the menu with the periodicals found, or reports the failure. */
	static void populateResults(final PeriodicalsSearchActivity activity) {
		if (activity.loadState == 1) {
			activity.menu2.entries.clear();
			// Only the first periodical result list is shown.
			final List<Result> bookResultList = activity.response.periodical.periodicalResultList.get(0).bookResultList;
			String searchValue;
			String bookTitle;
			MenuEntry textEntry;
			for (int i = 0; i < bookResultList.size(); i++) {
				bookTitle = bookResultList.get(i).title;
				searchValue = bookResultList.get(i).id;
				textEntry = new MenuTextEntry(new ToastMessage(bookTitle));

				textEntry.clickListener = new PeriodicalClickListener(activity, bookTitle, searchValue);
				activity.menu2.addEntry(textEntry);
			}
		} else {
			// Any state other than 1 leaves the entries untouched and only reports through
			// checkCrashState.
			activity.checkCrashState();
		}
	}

	@Override protected final void initMenu() {
		this.menu2 = new MenuSubmenu(R.string.newsPaperSearch);
		this.menu2.addItemType(new MenuItemType());
		this.menu.setRoot((MenuNode) this.menu2);

		// Without a reachable server, searchUrl stays null. loadState -2 then keeps the task from
		// using it.
		if (BooksWebUtils.serverReachable && BooksWebUtils.isServerReachable()) {
			final String accountId = BooksWebUtils.accountId;

			this.searchUrl = BooksWebUtils.getServerUrl() + "/periodical/list/for/" + accountId + "/?api_key="
					+ CommonApplication.getInstance().getString(R.string.API_key_value);
		}

		try {
			this.onFailed();
			this.loadState = 0;
			if (!BooksWebUtils.isServerReachable()) {
				this.menuData = CommonApplication.getInstance().getMessage(R.string.status_no_server);
				this.loadState = -2;
			}

			// The task is started even with -2, so that its onPostExecute reports the message and
			// dismisses the progress dialog.
			new PeriodicalSearchTask(this).execute();
		} catch (final IOException e1) {
			e1.printStackTrace();
		}
	}
}
