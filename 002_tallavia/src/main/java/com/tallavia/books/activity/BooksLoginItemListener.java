package com.tallavia.books.activity;

import com.tallavia.prodigi.common.menu.items.MenuAction;

/**
 * Listener used to navigate to the root menu of the login activity
 * 
 */
final class BooksLoginItemListener implements MenuAction {

	final BooksLoginActivity activity;

	BooksLoginItemListener(BooksLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void execute() {
		activity.menu.navigateTo(activity.rootMenu);
	}
}
