/*
 * Menu action for one edition of a periodical. It points the result activity's downloadUrl at that
 * edition's id, edition and revision, asking for page 1 with a limit of 100 in XML for the user's
 * account. It then starts a load with the edition's title, so the task opens the details rather
 * than listing editions again.
 */
package com.tallavia.books.activity;

import com.tallavia.books.R;
import com.tallavia.books.network.BooksWebUtils;
import com.tallavia.books.request.search.Result;
import com.tallavia.prodigi.common.application.CommonApplication;
import com.tallavia.prodigi.common.menu.items.MenuAction;

import java.io.IOException;
import java.util.Locale;

final class PeriodicalEditionClickListener
		implements MenuAction {
	final PeriodicalsSearchResultActivity owner;

	final Result result;

	final String resultTitle;

	PeriodicalEditionClickListener(final PeriodicalsSearchResultActivity paramBookResultActivity, final Result result,
			final String resultTitle) {
		this.owner = paramBookResultActivity;
		this.result = result;
		this.resultTitle = resultTitle;
	}

	@Override
	public final void execute() {
		boolean accountIdRequired;

		// The URL is rebuilt only when the cached flag and a live reachability check both hold.
		// When either fails, this step is skipped and downloadUrl keeps its current value.
		if ((BooksWebUtils.serverReachable) && (BooksWebUtils.isServerReachable())) {
			accountIdRequired = true;
		} else {
			accountIdRequired = false;
		}

		if (accountIdRequired) {
			// Locale.US fixes how the numbers are formatted whatever the device locale, giving
			// /page/1/limit/100/format/xml.
			this.owner.downloadUrl = BooksWebUtils.getServerUrl() + "/periodical/id/" + this.result.id + "/edition/"
					+ this.result.edition + "/revision/" + this.result.revision + String.format(Locale.US, "/page/%d/limit/%d/format/xml", 1, 100)
					+ "/for/" + BooksWebUtils.accountId + "/?api_key="
					+ CommonApplication.getAppResources().getString(R.string.API_key_value);
		}

		try {
			this.owner.loadFromUrl(this.resultTitle);
		} catch (final IOException e1) {
			e1.printStackTrace();
			// If loadFromUrl throws, the load is marked -1 and the download-failed message is set.
			this.owner.loadStatus = -1;
			this.owner.roboMessage = CommonApplication.getAppResources().getMessage(
					R.string.download_failed);
		}

		// States that loadFromUrl sets before returning, such as -2 for an unreachable server, are
		// reported at once through populateResults.
		if ((this.owner.loadStatus == -2) || (this.owner.loadStatus == -1)) {
			this.owner.populateResults();
		}
	}
}
