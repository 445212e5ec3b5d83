/*
 * Wraps one spoken status announcement in a Runnable, so it can be handed to code that takes one.
 * Each run fetches the downloading-book message from the app resources and passes only its text to
 * the shared FeedbackManager.
 */
package com.tallavia.books.activity;

import com.tallavia.books.R;
import com.tallavia.prodigi.common.application.CommonApplication;
import com.tallavia.prodigi.common.feedback.FeedbackManager;
import com.tallavia.prodigi.common.feedback.FeedbackType;

final class AnnounceDownloadingRunnable
		implements Runnable {
	final BookDownloadActivity owner;

	AnnounceDownloadingRunnable(final BookDownloadActivity paramBookDownloadActivity) {
		this.owner = paramBookDownloadActivity;
	}

	@Override
	public final void run() {
		// The message is looked up again on every run. The true flag and the STATUS type are
		// handed to FeedbackManager as they are.
		FeedbackManager.getInstance().announce(CommonApplication.getAppResources().getMessage(R.string.status_downloading_book).text,
				true, FeedbackType.STATUS);
	}
}
