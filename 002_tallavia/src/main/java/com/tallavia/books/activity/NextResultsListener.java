package com.tallavia.books.activity;

import com.tallavia.prodigi.common.menu.MenuItemListener;

final class NextResultsListener implements MenuItemListener {

	final BookSearchResultActivity activity;

	final NextResultsMenuItem menuItem;

	NextResultsListener(NextResultsMenuItem itemListener, BookSearchResultActivity activity) {
		this.menuItem = itemListener;
		this.activity = activity;
	}

	@Override
	public void onSelected() {
		menuItem.activity.launchNextPage(menuItem.activity.page + 1);
	}
}
