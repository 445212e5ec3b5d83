/*
 * Menu action that opens BookCategorySearchActivity from the search-by screen and then closes that
 * screen's menu.
 */
package com.tallavia.books.activity;

import android.content.Intent;

import com.tallavia.books.R;
import com.tallavia.prodigi.common.menu.items.MenuAction;

final class CategorySearchClickListener
		implements MenuAction {
	final BookSearchByActivity owner;

	CategorySearchClickListener(final BookSearchByActivity paramSearchByActivity) {
		this.owner = paramSearchByActivity;
	}

	@Override
	public final void execute() {
		Intent catSearchIntent = new Intent(this.owner.getApplicationContext(), BookCategorySearchActivity.class);

		// The extra carries the resource id as an int, not the resolved string, so the receiving
		// screen has to read it with getIntExtra.
		catSearchIntent.putExtra("bookTitle", R.string.ui_category_search);

		catSearchIntent.putExtra("AnnounceMenuClosure", false);
		this.owner.startActivity(catSearchIntent);
		this.owner.closeMenu();
	}
}
