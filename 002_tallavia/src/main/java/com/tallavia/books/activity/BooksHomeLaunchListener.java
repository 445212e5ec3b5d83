package com.tallavia.books.activity;

import com.tallavia.prodigi.common.menu.MenuItemListener;

final class BooksHomeLaunchListener implements MenuItemListener {

	final BooksHomeActivity activity;
	
	private final int requestCode;
	
	BooksHomeLaunchListener(BooksHomeActivity activity, int requestCode) {
		this.activity = activity;
		this.requestCode = requestCode;
	}

	@Override
	public void onSelected() {
		activity.startPrefActivity(requestCode);
	}
}
