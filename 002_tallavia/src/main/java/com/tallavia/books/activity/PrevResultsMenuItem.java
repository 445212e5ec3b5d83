package com.tallavia.books.activity;

import com.tallavia.books.R;
import com.tallavia.prodigi.common.menu.item.ResourceMenuItem;

final class PrevResultsMenuItem extends ResourceMenuItem {

	final BookSearchResultActivity activity;

	public PrevResultsMenuItem(BookSearchResultActivity activity) {
		super(R.string.prev_results);
		this.activity = activity;
		itemListener = new PrevResultsListener(this, activity);

	}
}
