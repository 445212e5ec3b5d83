/*
 * Closes the search activity's progress dialog. BookSearchTask posts it one second after it
 * finishes.
 */
package com.tallavia.books.activity;

final class CancelSearchTask implements Runnable {
	final BookSearchTask t;
	
	CancelSearchTask(BookSearchTask t) {
		this.t = t;
	}

	@Override
	public void run() {
		t.searchActivity.progressDialog.cancel();
	}
}
