package com.tallavia.books.activity;

import android.content.Intent;

import com.tallavia.prodigi.common.menu.MenuItemListener;

/**
 * Listener used to launch the textViewer activity when a book is selected
 */
final class BookOpenListener implements MenuItemListener {

	final BookMenuItem menuItem;

	final MyBooksActivity activity;

	final String fileName;

	BookOpenListener(BookMenuItem bookMenuItem, MyBooksActivity activity,
			String filename) {
		this.menuItem = bookMenuItem;
		this.activity = activity;
		this.fileName = filename;
	}

	@Override
	public void onSelected() {
		Intent i = MyBooksActivity.buildTextViewerIntent(fileName);
		menuItem.activity.prepareForNewActivity();
		menuItem.activity.startActivity(i);
		menuItem.activity.removeMenuIfMenuVisible();
	}
}
