/*
 * Screen listing the periodicals available to the user. initMenu adds a result group holding one
 * empty info item and builds the account-scoped list URL when the server is reachable. It then
 * shows progress and starts PeriodicalSearchTask, first marking loadState -2 with a no-server
 * message if the server cannot be reached. The task fills response, label, loadState and
 * roboMessage and then calls populateResults. That method turns each entry of the first periodical
 * result list into an action item that opens the entry's editions.
 */
package com.tallavia.books.activity;

import com.tallavia.books.R;
import com.tallavia.books.menu.AbstractBookMenu;
import com.tallavia.books.network.BooksWebUtils;
import com.tallavia.books.request.search.Result;
import com.tallavia.books.request.search.SearchResponse;
import com.tallavia.prodigi.common.application.CommonApplication;
import com.tallavia.prodigi.common.message.OcrMessage;
import com.tallavia.prodigi.common.menu.items.ActionItem;
import com.tallavia.prodigi.common.menu.items.InfoItem;
import com.tallavia.prodigi.common.message.OcrMessage;
import com.tallavia.prodigi.common.menu.items.MenuGroup;

import java.util.List;

public class PeriodicalsSearchActivity extends AbstractBookMenu {
	static final String logTag = PeriodicalsSearchActivity.class.getName();

	/**
	 * Set only when the cached flag and a live reachability check both hold.
	 */
	String searchUrl;

	MenuGroup menu2;
	SearchResponse response;

	/**
	 * 0 while loading, 1 on success, -1 for no results, -2 for a failure or no server. initMenu
	 * and the search task write it.
	 */
	int loadState;

	/** The raw HTTP response from the search endpoint. */
	String label;

	/** Fills the menu with the periodicals found, or reports the failure. */
	static void populateResults(final PeriodicalsSearchActivity activity) {
		if (activity.loadState == 1) {
			// Clearing first drops the placeholder info item and any earlier results.
			activity.menu2.items.clear();
			// Only the first periodical result list is used, and an empty outer list makes get(0)
			// throw.
			final List<Result> bookResultList = activity.response.periodical.periodicalResultList.get(0).bookResultList;
			String searchValue;
			String bookTitle;
			ActionItem textEntry;
			for (int i = 0; i < bookResultList.size(); i++) {
				bookTitle = bookResultList.get(i).title;
				searchValue = bookResultList.get(i).id;
				textEntry = new ActionItem(new OcrMessage(bookTitle));

				// The entry's title becomes the next screen's bookTitle, and its id becomes that
				// screen's searchValue.
				textEntry.clickAction = new PeriodicalClickListener(activity, bookTitle, searchValue);
				activity.menu2.add(textEntry);
			}
		} else {
			activity.showStatusMessage();
		}
	}

	@Override protected final void initMenu() {
		this.menu2 = new MenuGroup(R.string.newsPaperSearch);
		this.menu2.add(new InfoItem(OcrMessage.EMPTY));
		this.menu.addMenu(this.menu2);

		if (BooksWebUtils.serverReachable && BooksWebUtils.isServerReachable()) {
			final String accountId = BooksWebUtils.accountId;

			this.searchUrl = BooksWebUtils.getServerUrl() + "/periodical/list/for/" + accountId + "/?api_key="
					+ CommonApplication.getAppResources().getString(R.string.API_key_value);
		}

		this.showProgress();
		// 0 marks a load in progress until the task records the outcome.
		this.loadState = 0;
		if (!BooksWebUtils.isServerReachable()) {
			this.roboMessage = CommonApplication.getAppResources().getMessage(R.string.status_no_server);
			this.loadState = -2;
		}

		// The task runs even when loadState is -2. It then skips the request and only renders the
		// status.
		new PeriodicalSearchTask(this).execute();
	}
}
