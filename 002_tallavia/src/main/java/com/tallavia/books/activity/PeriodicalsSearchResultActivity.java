/*
 * Screen listing the editions of one periodical and, once an edition is picked, loading its
 * details. initMenu builds downloadUrl from the searchValue extra (page 1, limit 100, XML, plus an
 * account segment when the server is reachable). It then calls loadFromUrl with no title.
 * PeriodicalResultLoadTask fills searchResponse, responseXml, loadStatus and roboMessage and calls
 * back into populateResults. Each listed edition gets a PeriodicalEditionClickListener, which
 * rebuilds downloadUrl and calls loadFromUrl again with the edition title, reusing the same
 * fields.
 */
package com.tallavia.books.activity;

import android.content.Intent;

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

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class PeriodicalsSearchResultActivity extends AbstractBookMenu {
	static final String logTag6 = PeriodicalsSearchResultActivity.class.getName();

	protected MenuGroup resultMenu;

	SearchResponse searchResponse;

	String downloadUrl;

	/**
	 * 0 while loading, 1 when loaded, -1 for no result or an IOException from loadFromUrl, -2 for
	 * an unreachable server or a failed request.
	 */
	int loadStatus;

	/**
	 * Raw XML body read by the task. It is parsed in the background and again in onPostExecute.
	 */
	String responseXml;

	@Override
	protected final void initMenu() {
		final Intent intent = this.getIntent();
		final String bookTitle = intent.getStringExtra("bookTitle");

		String accountId;
		if (BooksWebUtils.serverReachable && BooksWebUtils.isServerReachable()) {
			accountId = BooksWebUtils.accountId;
			this.downloadUrl = BooksWebUtils.getServerUrl() + "/periodical/id/" + intent.getStringExtra("searchValue")
					+ String.format(Locale.US, "/page/%d/limit/%d/format/xml", 1, 100) + "/for/" + accountId + "/";
		} else {
			this.downloadUrl = BooksWebUtils.getServerUrl() + "/periodical/id/" + intent.getStringExtra("searchValue")
					+ String.format(Locale.US, "/page/%d/limit/%d/format/xml", 1, 100);
		}

		// The api_key query is appended in both forms. The account form ends in
		// /for/<accountId>/?api_key=..., and the other ends in /format/xml?api_key=....
		this.downloadUrl +=
				"?api_key=" + CommonApplication.getAppResources().getString(R.string.API_key_value);

		try {
			// A null title makes the task list the editions rather than open details.
			this.loadFromUrl(null);
		} catch (final IOException e) {
			e.printStackTrace();
			this.loadStatus = -1;
			this.roboMessage = CommonApplication.getAppResources().getMessage(R.string.download_failed);
		}

		// An unreachable server sets -2 inside loadFromUrl before it returns. The status is then
		// shown right away, and no result group is created.
		if ((this.loadStatus == -2) || (this.loadStatus == -1)) {
			this.populateResults();
		} else {
			// The result group is created with a placeholder, and populateResults clears it when
			// results arrive.
			this.resultMenu = new MenuGroup(new OcrMessage(bookTitle));
			this.resultMenu.add(new InfoItem(OcrMessage.EMPTY));
			this.menu.addMenu(this.resultMenu);
		}
	}

	final void populateResults() {
		if (this.loadStatus == 1) {
			// Clearing drops the placeholder and any earlier edition list.
			this.resultMenu.items.clear();

			// Only the first result list is read, and an empty outer list makes get(0) throw.
			final List<Result> results = this.searchResponse.periodical.periodicalResultList.get(0).bookResultList;

			for (final Result result : results) {
				final String edition = this.formatDate(result.edition);
				// The title, a space and the formatted edition make the chosen edition's title;
				// for example, title Weekly and edition E give Weekly E.
				final String searchValue = result.title + " " + edition;

				final ActionItem item = new ActionItem(
						new OcrMessage(edition, edition));
				item.clickAction = new PeriodicalEditionClickListener(this, result, searchValue);
				this.resultMenu.add(item);
			}
		} else {
			this.showStatusMessage();
		}
	}

	/**
	 * Starts loading an XML-formatted search response from Bookshare.
	 * @param bookTitle The title of the chosen edition, or null to list the editions.
	 */
	public final void loadFromUrl(final String bookTitle) throws IOException {
		// Progress is shown first, so it is visible during the task.
		this.showProgress();
		// Reset to 0 so that a -2 from an earlier load does not make the new task skip its
		// request.
		this.loadStatus = 0;
		if (!BooksWebUtils.isServerReachable()) {
			this.roboMessage = CommonApplication.getAppResources().getMessage(R.string.status_no_server);
			// The failure is set synchronously and no task starts, so callers can check for -2
			// right after this returns.
			this.loadStatus = -2;
		} else {
			// Returns without waiting, and the results arrive in the task's onPostExecute.
			new PeriodicalResultLoadTask(this, bookTitle).execute();
		}
	}
}
