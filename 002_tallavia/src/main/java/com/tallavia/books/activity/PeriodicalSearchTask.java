/*
 * Fetches the list of periodicals for PeriodicalsSearchActivity off the main thread, then shows
 * it. The background step reads searchUrl over an authenticated stream into label and parses it
 * into response. It sets loadState to 1 when a periodical element exists, -1 when it does not, and
 * -2 when the request or the parse fails, with roboMessage holding what to show. onPostExecute
 * renders the results through populateResults, focuses the result menu on success, and cancels the
 * progress dialog.
 */
package com.tallavia.books.activity;

import android.os.AsyncTask;

import com.tallavia.books.R;
import com.tallavia.books.network.BooksWebUtils;
import com.tallavia.books.request.search.SearchResponse;
import com.tallavia.prodigi.common.application.CommonApplication;
import com.tallavia.prodigi.common.feedback.FeedbackManager;
import com.tallavia.prodigi.common.message.OcrMessage;

import java.io.IOException;
import java.io.InputStream;

import org.simpleframework.xml.core.Persister;

public final class PeriodicalSearchTask
		extends AsyncTask<Void, Void, Void> {
	final PeriodicalsSearchActivity owner;

	public PeriodicalSearchTask(final PeriodicalsSearchActivity paramBookResultActivity) {
		this.owner = paramBookResultActivity;
	}

	@Override
	protected final Void doInBackground(final Void[] paramArrayOfVoid) {
		return this.fetchSearchResults();
	}

	@Override
	public final void onPostExecute(final Void paramVoid) {
		super.onPostExecute(paramVoid);
		// This call comes before the state check, so failure and no-result states reach
		// showStatusMessage inside populateResults.
		PeriodicalsSearchActivity.populateResults(this.owner);

		if (this.owner.loadState == 1) {
			this.owner.menu.resetAnchor(this.owner.menu2);
			this.owner.menu.navigateTo(this.owner.menu2);
			// Focuses the first entry when a successful load produced any.
			if (!owner.menu2.getItems().isEmpty()) {
				FeedbackManager.getInstance().onItemFocused(owner.menu2.getItems().firstElement());
			}
		}

		this.owner.progressDialog.cancel();
	}

	private Void fetchSearchResults() {
		try {
			// A -2 set by initMenu for an unreachable server skips the request here and the
			// parsing below, keeping its no-server message.
			if (this.owner.loadState != -2) {
				final InputStream stream = BooksWebUtils.openAuthenticatedStream(BooksWebUtils.password,
						this.owner.searchUrl);
				this.owner.label = BooksWebUtils.readStreamAsString(stream);
			}
		} catch (IOException e) {
			// A failed open or read switches to the failure state and the failed-request message.
			this.owner.loadState = -2;
			this.owner.roboMessage = CommonApplication.getAppResources().getMessage(R.string.failedRequest);
		}

		if (this.owner.loadState != -2) {
			try {
				this.owner.response = new Persister().read(SearchResponse.class, this.owner.label);
			} catch (final Exception e) {
				// A malformed XML body ends the task in the failure state.
				this.owner.loadState = -2;
				this.owner.roboMessage = CommonApplication.getAppResources().getMessage(R.string.failedRequest);
				return null;
			}

			// The server's message is shown in both the success and the no-result case.
			this.owner.roboMessage = new OcrMessage(this.owner.response.messages.string);

			if (this.owner.response.periodical == null) {
				// Cleared after it has been copied into roboMessage.
				this.owner.response.messages.string = null;
				this.owner.loadState = -1; // no results
			} else {
				this.owner.loadState = 1; // success!
			}
		}

		return null;
	}
}
