package com.tallavia.books.activity;

import com.tallavia.prodigi.common.menu.MenuItemListener;

final class FinishLoginListener implements MenuItemListener {

	final BooksLoginActivity activity;

	FinishLoginListener(BooksLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSelected() {
		activity.finish();
	}
}
