/*
 * Opens the book actions menu for a book item, where BookMenuItem sets it as the long-click
 * action. The item's title text and its list position go along as extras, and a result is expected
 * back under a fixed request code.
 */
package com.tallavia.books.activity;

import android.content.Intent;

import com.tallavia.books.menu.MyBooksActionMenuActivity;
import com.tallavia.prodigi.common.menu.ItemAction;
import com.tallavia.prodigi.common.menu.MenuController;
import com.tallavia.prodigi.common.menu.items.MenuItem;

/**
 * Listener used to launch the book actions menu for a book
 */
final class BookActionMenuListener implements ItemAction {

	final BookMenuItem menuItem;

	final MyBooksActivity activity;

	BookActionMenuListener(BookMenuItem itemListener, MyBooksActivity activity) {
		this.menuItem = itemListener;
		this.activity = activity;
	}

	@Override
	public void applyUpdate(MenuController controller, MenuItem item, int position) {
		// The context comes from the owning item's activity, not the activity field. BookMenuItem
		// passes the same instance to both.
		Intent i = new Intent(menuItem.activity.getApplicationContext(), MyBooksActionMenuActivity.class);
		i.putExtra("bookTitle", item.getTitle().text);
		i.putExtra("bookPosition", position);
		// The menu's result comes back to the activity tagged with this request code, so any
		// handler there must check for the same number.
		menuItem.activity.startActivityForResult(i, 61560265);
	}
}
