package com.tallavia.books.activity;

import com.tallavia.prodigi.common.menu.MenuItemListener;

final class FinishMyBooksListener implements MenuItemListener {

	final MyBooksActivity activity;

	FinishMyBooksListener(MyBooksActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSelected() {
		activity.finish();
	}

}
