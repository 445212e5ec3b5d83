package com.tallavia.books.activity;

import com.tallavia.prodigi.common.menu.MenuItemListener;

final class PrevResultsListener implements MenuItemListener {

	final BookSearchResultActivity activity;

	final PrevResultsMenuItem menuItem;

	PrevResultsListener(PrevResultsMenuItem itemListener, BookSearchResultActivity activity) {
		this.menuItem = itemListener;
		this.activity = activity;
	}

	@Override
	public void onSelected() {
		menuItem.activity.launchNextPage(menuItem.activity.page - 1);
	}
}
