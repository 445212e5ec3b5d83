/*
 * Opens a stored book for reading: it builds a read intent from the file name, marks a pending
 * selection on the activity, starts the reader, then closes the menu.
 */
package com.tallavia.books.activity;

import android.content.Intent;

import com.tallavia.prodigi.common.menu.items.MenuAction;

/**
 * Listener used to launch the textViewer activity when a book is selected
 */
final class BookOpenListener implements MenuAction {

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
	public void execute() {
		Intent i = MyBooksActivity.createReadIntent(fileName);
		// Set before startActivity, the same order BookSearchTask uses before it launches the
		// viewer.
		menuItem.activity.markSelectionPending();
		menuItem.activity.startActivity(i);
		menuItem.activity.closeMenu();
	}
}
