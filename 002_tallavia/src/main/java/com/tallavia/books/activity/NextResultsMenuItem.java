package com.tallavia.books.activity;

import com.tallavia.books.R;
import com.tallavia.prodigi.common.menu.item.ResourceMenuItem;

final class NextResultsMenuItem extends ResourceMenuItem {

	final BookSearchResultActivity activity;

	public NextResultsMenuItem(BookSearchResultActivity activity) {
		super(R.string.next_results);
		this.activity = activity;
		itemListener = new NextResultsListener(this, activity);

	}
}
