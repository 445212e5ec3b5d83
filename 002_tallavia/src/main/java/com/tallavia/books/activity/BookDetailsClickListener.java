/*
 * Menu action that opens one book's details. It builds the XML details URL for its bookId on the
 * owning result activity and then asks that activity to run the request.
 */
package com.tallavia.books.activity;

import com.tallavia.books.R;
import com.tallavia.books.network.BooksWebUtils;
import com.tallavia.prodigi.common.application.CommonApplication;
import com.tallavia.prodigi.common.menu.items.MenuAction;


final class BookDetailsClickListener
		implements MenuAction {
	final BookSearchResultActivity owner;

	final String bookId;

	BookDetailsClickListener(final BookSearchResultActivity paramBookResultActivity, final String bookId) {
		this.owner = paramBookResultActivity;
		this.bookId = bookId;
	}

	@Override
	public final void execute() {
		// The cached flag and a live check must both hold to use the account-scoped URL with the
		// /for/ segment. Otherwise the same path without that segment is used.
		if (BooksWebUtils.serverReachable && BooksWebUtils.isServerReachable()) {
			String accountId = BooksWebUtils.accountId;
			owner.url = BooksWebUtils.getServerUrl() + "/book/id/" + bookId + "/format/xml"
					+ "/for/" + accountId + "/"
					+ "?api_key=" + CommonApplication.getAppResources().getString(R.string.API_key_value);
		} else {
			owner.url = BooksWebUtils.getServerUrl() + "/book/id/" + bookId + "/format/xml"
					+ "?api_key=" + CommonApplication.getAppResources().getString(R.string.API_key_value);
		}

		// The true argument is passed straight to the activity's search request.
		this.owner.requestSearch(true);

		// If the request has already ended in a failure or no-result state, the activity shows its
		// results so that state is reported.
		if ((owner.loadState == -2) || (owner.loadState == -1)) {
			owner.showResults();
		}
	}
}
