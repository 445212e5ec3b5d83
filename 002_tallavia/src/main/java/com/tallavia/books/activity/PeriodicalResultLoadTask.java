/*
 * Loads one periodical response for PeriodicalsSearchResultActivity in the background, then acts
 * on it. The background step reads the owner's downloadUrl and parses the XML into a
 * SearchResponse. It sets loadStatus to 1 on success, -1 when there is no periodical element, and
 * -2 on a network or parse failure. On success, onPostExecute parses responseXml again and
 * branches on bookTitle. An empty or null title lists the editions in the result menu, while a
 * title opens that edition's details in the text viewer with a pending download action. Both the
 * success and failure paths post ProgressDismissRunnable to cancel the progress dialog one second
 * later.
 */
package com.tallavia.books.activity;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;

import com.tallavia.books.R;
import com.tallavia.books.network.BooksWebUtils;
import com.tallavia.books.request.search.SearchResponse;
import com.tallavia.prodigi.common.application.CommonActivity;
import com.tallavia.prodigi.common.application.CommonApplication;
import com.tallavia.prodigi.common.feedback.FeedbackManager;
import com.tallavia.prodigi.common.message.OcrMessage;

import java.io.IOException;
import java.io.InputStream;

import org.simpleframework.xml.core.Persister;

public final class PeriodicalResultLoadTask
		extends AsyncTask<Void, Void, Void> {
	final PeriodicalsSearchResultActivity owner;

	/**
	 * When null or empty, the task lists editions; any other value takes the details path.
	 */
	private final String bookTitle;

	@Override
	protected final Void doInBackground(final Void[] paramArrayOfVoid) {
		return this.fetchPeriodical();
	}

	@Override
	public final void onPostExecute(final Void paramVoid) {
		super.onPostExecute(paramVoid);
		if (this.owner.loadStatus == 1) {
			try {
				// responseXml is parsed again here on the UI thread. A failure is rethrown
				// unchecked rather than turned into a status.
				this.owner.searchResponse = parseResponse(this.owner.responseXml);
			} catch (final Exception e) {
				throw new RuntimeException(e);
			}

			if (!TextUtils.isEmpty(this.bookTitle)) {
				// The download intent carries the id from the parsed periodical metadata and the
				// chosen edition title.
				Intent downloadIntent = new Intent(CommonActivity.getActivity(), BookDownloadActivity.class);
				downloadIntent.putExtra("bookId", this.owner.searchResponse.periodical.metadata.id);
				downloadIntent.putExtra("bookTitle", this.bookTitle);

				// An existing matching pending intent takes this book's id and title.
				PendingIntent downloadAction = PendingIntent.getActivity(CommonActivity.getActivity(), 0, downloadIntent, PendingIntent.FLAG_UPDATE_CURRENT);

				String text = this.owner.searchResponse.periodical.metadata.getNewspaperDetails();

				Intent viewNewspaperDetails = new Intent();
				// The viewer is addressed by action name. FLAG_INCLUDE_STOPPED_PACKAGES lets the
				// intent match packages that are in the stopped state.
				viewNewspaperDetails.setAction("com.tallavia.iris.activity.TEXTVIEWER");
				viewNewspaperDetails.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				viewNewspaperDetails.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
				viewNewspaperDetails.putExtra("textToRead", text);
				viewNewspaperDetails.putExtra("AnnounceMenuClosure", false);
				// The viewer receives the pending download intent under the DownloadBook extra.
				viewNewspaperDetails.putExtra("DownloadBook", downloadAction);
				viewNewspaperDetails.putExtra("SAVE_VISIBLE", true);
				// The menu is closed before the viewer starts.
				this.owner.closeMenu();
				this.owner.startActivity(viewNewspaperDetails);
			} else {
				this.owner.populateResults();

				// Focus moves to the refreshed result menu, and its first item, if there is one,
				// is reported as focused.
				this.owner.menu.resetAnchor(this.owner.resultMenu);
				this.owner.menu.navigateTo(this.owner.resultMenu);
				if (!this.owner.resultMenu.getItems().isEmpty()) {
					FeedbackManager.getInstance().onItemFocused(this.owner.resultMenu.getItems().firstElement());
				}
			}
		} else {
			// For failure and no-result states, populateResults shows the status message.
			this.owner.populateResults();
		}

		final Handler handler = new Handler();
		// The dismissal runs one second after this callback, through the task's owner, on the
		// thread that created the Handler.
		handler.postDelayed(new ProgressDismissRunnable(this), 1000L);
	}

	PeriodicalResultLoadTask(final PeriodicalsSearchResultActivity paramBookResultActivity, final String paramString) {
		this.owner = paramBookResultActivity;
		this.bookTitle = paramString;
	}

	/**
	 * Each call creates a new Persister, and any parse error goes to the caller.
	 */
	private static SearchResponse parseResponse(final String source) throws Exception {
		return new Persister().read(SearchResponse.class, source);
	}

	private Void fetchPeriodical() {
		try {
			// A -2 present before the task runs skips the request here and the parsing below.
			if (this.owner.loadStatus != -2) {
				final InputStream stream = BooksWebUtils.openAuthenticatedStream(BooksWebUtils.password,
						this.owner.downloadUrl);
				this.owner.responseXml = BooksWebUtils.readStreamAsString(stream);
			}
		} catch (IOException e) {
			// A failed open or read marks the load as failed and sets the failed-request message.
			this.owner.loadStatus = -2;
			this.owner.roboMessage = CommonApplication.getAppResources().getMessage(R.string.failedRequest);
		}

		if (this.owner.loadStatus != -2) {
			try {
				this.owner.searchResponse = parseResponse(this.owner.responseXml);
			} catch (final Exception e) {
				// A malformed XML body ends the task with a failed request state.
				this.owner.loadStatus = -2;
				this.owner.roboMessage = CommonApplication.getAppResources().getMessage(R.string.failedRequest);
				return null;
			}
			// The server message is copied into roboMessage only when no periodical came back, and
			// it is then cleared from the response. The success path leaves roboMessage as it was.
			if (this.owner.searchResponse.periodical == null) {
				this.owner.roboMessage = new OcrMessage(this.owner.searchResponse.messages.string);
				this.owner.searchResponse.messages.string = null;
				this.owner.loadStatus = -1;
			} else {
				this.owner.loadStatus = 1;
			}
		}
		return null;
	}
}
