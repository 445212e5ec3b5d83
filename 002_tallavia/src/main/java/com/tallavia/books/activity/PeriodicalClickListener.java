/*
 * Menu action for one periodical in the periodical list. It opens PeriodicalsSearchResultActivity
 * with the title and search value it was built with, then closes the owner's menu.
 */
package com.tallavia.books.activity;

import android.content.Intent;

import com.tallavia.prodigi.common.menu.items.MenuAction;

final class PeriodicalClickListener
		implements MenuAction {
	final PeriodicalsSearchActivity owner;

	final String bookTitle;

	final String searchValue;

	PeriodicalClickListener(final PeriodicalsSearchActivity paramBookResultActivity, final String bookTitle,
			final String searchValue) {
		this.owner = paramBookResultActivity;
		this.bookTitle = bookTitle;
		this.searchValue = searchValue;
	}

	@Override
	public final void execute() {
		final Intent intent = new Intent(this.owner.getApplicationContext(), PeriodicalsSearchResultActivity.class);
		// The receiving screen reads both extras: bookTitle as its group title and searchValue as
		// the periodical id in its URL.
		intent.putExtra("bookTitle", this.bookTitle);
		intent.putExtra("searchValue", this.searchValue);

		// AnnounceMenuClosure is set to false, and closeMenu runs after startActivity.
		intent.putExtra("AnnounceMenuClosure", false);
		this.owner.startActivity(intent);
		this.owner.closeMenu();
	}
}
