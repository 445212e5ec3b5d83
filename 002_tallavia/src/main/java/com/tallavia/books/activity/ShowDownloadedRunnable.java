/*
 * Runnable that shows the book-downloaded status message in a given MessageView and passes the
 * shared FeedbackManager along. It holds the BookDownloadActivity it was created with.
 */
package com.tallavia.books.activity;

import com.tallavia.books.R;
import com.tallavia.prodigi.common.application.CommonApplication;
import com.tallavia.prodigi.common.feedback.FeedbackManager;
import com.tallavia.prodigi.common.view.MessageView;

final class ShowDownloadedRunnable
		implements Runnable {
	final BookDownloadActivity owner;
	final MessageView messageView;

	ShowDownloadedRunnable(final BookDownloadActivity paramBookDownloadActivity, final MessageView messageView) {
		this.owner = paramBookDownloadActivity;
		this.messageView = messageView;
	}

	@Override
	public final void run() {
		// The message is fetched from the app resources on each run, not when the runnable is
		// built, and the view receives the FeedbackManager with it.
		this.messageView.show(CommonApplication.getAppResources().getMessage(R.string.status_book_downloaded), FeedbackManager.getInstance());
	}
}
