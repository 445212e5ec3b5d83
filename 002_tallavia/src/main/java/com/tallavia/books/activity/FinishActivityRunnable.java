/*
 * Runnable that finishes its BookDownloadActivity when run, so the close can be handed to anything
 * that accepts a Runnable.
 */
package com.tallavia.books.activity;

final class FinishActivityRunnable
		implements Runnable {
	final BookDownloadActivity owner;

	FinishActivityRunnable(final BookDownloadActivity paramBookDownloadActivity) {
		this.owner = paramBookDownloadActivity;
	}

	@Override
	public final void run() {
		this.owner.finish();
	}
}
