package com.tallavia.books.activity;

import com.tallavia.prodigi.common.menu.MenuItemListener;

/**
 * Listener used to navigate to the root menu of the login activity
 * 
 */
final class BooksLoginItemListener implements MenuItemListener {

	final BooksLoginActivity activity;

	BooksLoginItemListener(BooksLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSelected() {
		activity.menu.navigateTo(activity.rootMenu);
	}
}
