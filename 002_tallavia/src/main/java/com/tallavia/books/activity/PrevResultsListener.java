/*
 * Requests the page before the activity's current one by passing page - 1 to requestPage. It uses
 * the item's activity, which PrevResultsMenuItem sets to the same instance.
 */
package com.tallavia.books.activity;

import com.tallavia.prodigi.common.menu.items.MenuAction;

final class PrevResultsListener implements MenuAction {

	final BookSearchResultActivity activity;

	final PrevResultsMenuItem menuItem;

	PrevResultsListener(PrevResultsMenuItem itemListener, BookSearchResultActivity activity) {
		this.menuItem = itemListener;
		this.activity = activity;
	}

	@Override
	public void execute() {
		BookSearchResultActivity.requestPage(menuItem.activity, menuItem.activity.page - 1);
	}
}
