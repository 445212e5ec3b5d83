/*
 * A menu item labelled with the next-results string. Selecting it runs NextResultsListener to load
 * the following page of results.
 */
package com.tallavia.books.activity;

import com.tallavia.books.R;
import com.tallavia.prodigi.common.menu.items.ActionItem;

final class NextResultsMenuItem extends ActionItem {

	final BookSearchResultActivity activity;

	public NextResultsMenuItem(BookSearchResultActivity activity) {
		super(R.string.next_results);
		this.activity = activity;
		clickAction = new NextResultsListener(this, activity);

	}
}
