/*
 * Runnable that cancels the progress dialog of the activity behind a PeriodicalResultLoadTask. It
 * reaches the dialog through the task's owner and is posted by that task with a delay.
 */
package com.tallavia.books.activity;

final class ProgressDismissRunnable
		implements Runnable {
	final PeriodicalResultLoadTask owner;

	ProgressDismissRunnable(final PeriodicalResultLoadTask paramPeriodicalResultLoadTask) {
		this.owner = paramPeriodicalResultLoadTask;
	}

	@Override
	public final void run() {
		this.owner.owner.progressDialog.cancel();
	}
}
