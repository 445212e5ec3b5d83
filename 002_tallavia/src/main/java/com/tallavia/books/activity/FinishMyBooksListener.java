/*
 * A menu action that closes the my-books activity by finishing it when the item is selected.
 */
package com.tallavia.books.activity;

import com.tallavia.prodigi.common.menu.items.MenuAction;

final class FinishMyBooksListener implements MenuAction {

	final MyBooksActivity activity;

	FinishMyBooksListener(MyBooksActivity activity) {
		this.activity = activity;
	}

	@Override
	public void execute() {
		activity.finish();
	}

}
