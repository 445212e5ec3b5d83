/*
 * A menu item labelled with the previous-results string. Selecting it runs PrevResultsListener to
 * load the preceding page of results.
 */
package com.tallavia.books.activity;

import com.tallavia.books.R;
import com.tallavia.prodigi.common.menu.items.ActionItem;

final class PrevResultsMenuItem extends ActionItem {

	final BookSearchResultActivity activity;

	public PrevResultsMenuItem(BookSearchResultActivity activity) {
		super(R.string.prev_results);
		this.activity = activity;
		clickAction = new PrevResultsListener(this, activity);

	}
}
