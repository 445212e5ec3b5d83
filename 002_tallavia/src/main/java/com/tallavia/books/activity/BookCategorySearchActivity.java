/*
 * Builds a category search screen whose menu group shows a blank placeholder until results arrive.
 * initMenu creates and attaches the group, picks the category-list URL and launches
 * BookCategorySearchTask. The static showCategoryResults then either refills the group with one
 * action item per book of the first category in response, or shows the status message. The url,
 * loadState and response fields are package-private, so other classes of the package can read and
 * set them.
 */
package com.tallavia.books.activity;

import com.tallavia.books.R;
import com.tallavia.books.menu.AbstractBookMenu;
import com.tallavia.books.network.BooksWebUtils;
import com.tallavia.books.request.search.Result;
import com.tallavia.books.request.search.SearchResponse;
import com.tallavia.prodigi.common.application.CommonApplication;
import com.tallavia.prodigi.common.message.OcrMessage;
import com.tallavia.prodigi.common.menu.items.ActionItem;
import com.tallavia.prodigi.common.menu.items.MenuGroup;
import com.tallavia.prodigi.common.menu.items.MenuItem;
import com.tallavia.prodigi.common.menu.items.InfoItem;

import java.io.IOException;
import java.util.List;

public class BookCategorySearchActivity extends AbstractBookMenu {

	// The Log tag.
	static final String logTag = BookCategorySearchActivity.class.getName();

	String label;
	String url;

	/**
	 * Set to 0 before the task starts and to -2 when the server is not reachable;
	 * showCategoryResults lists books only for 1, and any other value shows the status message.
	 */
	int loadState;

	/** The current book search response. */
	SearchResponse response;

	/** The root menu. */
	protected MenuGroup menu2;

	/** Shows the books of the first category found, or the error state. */
	static void showCategoryResults(BookCategorySearchActivity activity) {
		// Requires response to hold at least one category entry, since index 0 is read without a
		// size check.
		if (activity.loadState == 1) {
			// Clearing first drops the placeholder and any earlier results, so repeated calls do
			// not stack items.
			activity.menu2.items.clear();
			List<Result> bookResultList = activity.response.category.categoryResultList.get(0).bookResultList;
			for (int i = 0; i < bookResultList.size(); i++) {
				OcrMessage bookName = new OcrMessage(bookResultList.get(i).name);
				MenuItem bookItem = new ActionItem(bookName);
				// The listener gets the whole list and the index i, so each click refers to its
				// own book.
				bookItem.clickAction = new CategoryItemClickListener(activity, bookName, bookResultList, i);
				activity.menu2.add(bookItem);
			}
		} else {
			activity.showStatusMessage();
		}
	}

	@Override
	protected final void initMenu() {

		// The group must exist before the task runs, because showCategoryResults clears and
		// refills it.
		menu2 = new MenuGroup(R.string.ui_category_search);

		// A blank placeholder keeps the group non-empty until results arrive.
		InfoItem inputGroup = new InfoItem(OcrMessage.EMPTY);
		menu2.add(inputGroup);
		menu.addMenu(menu2); // Attach the menu to the root.

		// The account-specific path ".../for/<accountId>/" is used only when both the flag and the
		// live check are true; if either is false, the general list URL is used.
		if (BooksWebUtils.serverReachable && BooksWebUtils.isServerReachable()) {
			url = BooksWebUtils.getServerUrl() + "/reference/category/list/for/"
					+ BooksWebUtils.accountId
					+ "/?api_key=" + CommonApplication.getAppResources().getString(R.string.API_key_value);
		} else {
			url = BooksWebUtils.getServerUrl() + "/reference/category/list?api_key="
					+ CommonApplication.getAppResources().getString(R.string.API_key_value);
		}

		try {
			if (false) {
				throw (IOException) null;
			}
			showProgress();
			loadState = 0;
			if (!BooksWebUtils.isServerReachable()) {
				// The server is not reachable.
				roboMessage = CommonApplication.getAppResources().getMessage(R.string.status_no_server);
				// The task is still launched after this, with loadState left at -2.
				loadState = -2;
			}
			new BookCategorySearchTask(this).execute(); // Launch the search
														// task

		} catch (IOException e) {
			e.printStackTrace();
		}

	}

}
