/*
 * A menu action that closes the login activity by finishing it. No result is set here.
 */
package com.tallavia.books.activity;

import com.tallavia.prodigi.common.menu.items.MenuAction;

final class FinishLoginListener implements MenuAction {

	final BooksLoginActivity activity;

	FinishLoginListener(BooksLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void execute() {
		activity.finish();
	}
}
