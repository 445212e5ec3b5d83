/*
 * Menu action for one entry in a category result list. It opens BookSearchResultActivity with the
 * search title, the category-search type label and the name of the category at its position, then
 * closes the owner's menu.
 */
package com.tallavia.books.activity;

import android.content.Intent;
import android.os.Bundle;

import com.tallavia.books.R;
import com.tallavia.books.request.search.Result;
import com.tallavia.prodigi.common.message.OcrMessage;
import com.tallavia.prodigi.common.menu.items.MenuAction;

import java.util.List;

final class CategoryItemClickListener implements MenuAction {
	final OcrMessage searchTitle;
	final List results;
	final int position;
	final BookCategorySearchActivity owner;

	CategoryItemClickListener(final BookCategorySearchActivity paramBookCategorySearchActivity,
			final OcrMessage paramToastMessage, final List paramList, final int paramInt) {
		this.owner = paramBookCategorySearchActivity;
		this.searchTitle = paramToastMessage;
		this.results = paramList;
		this.position = paramInt;
	}

	@Override
	public final void execute() {
		Bundle intentExtras = new Bundle();
		intentExtras.putString("searchTitle", this.searchTitle.toString());
		intentExtras.putString("searchType", this.owner.getString(R.string.categorySearch));
		// The list is raw, so each element is cast to Result. position must be a valid index, or
		// get throws.
		intentExtras.putString("searchValue", ((Result) this.results.get(position)).name);

		Intent intent = new Intent(this.owner.getApplicationContext(), BookSearchResultActivity.class);

		intent.putExtras(intentExtras);

		// AnnounceMenuClosure is passed as false to the next screen. startActivity runs before
		// closeMenu.
		intent.putExtra("AnnounceMenuClosure", false);
		this.owner.startActivity(intent);
		this.owner.closeMenu();
	}
}
