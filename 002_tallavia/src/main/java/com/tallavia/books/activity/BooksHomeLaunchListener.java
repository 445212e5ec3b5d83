/*
 * A menu action bound to one fixed request code. When selected, it hands that code and the owning
 * activity to BooksHomeActivity.executeRequest.
 */
package com.tallavia.books.activity;

import com.tallavia.prodigi.common.menu.items.MenuAction;

final class BooksHomeLaunchListener implements MenuAction {

	final BooksHomeActivity activity;
	
	private final int requestCode;
	
	BooksHomeLaunchListener(BooksHomeActivity activity, int requestCode) {
		this.activity = activity;
		this.requestCode = requestCode;
	}

	@Override
	public void execute() {
		BooksHomeActivity.executeRequest(activity, requestCode);
	}
}
