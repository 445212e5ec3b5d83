package com.tallavia.books.activity;

import com.tallavia.books.R;
import com.tallavia.books.menu.AbstractBookMenu;
import com.tallavia.books.network.BooksWebUtils;
import com.tallavia.books.request.metadata.Bookshare;
import com.tallavia.books.request.search.Result;
import com.tallavia.books.request.search.SearchResponse;
import com.tallavia.prodigi.common.application.CommonApplication;
import com.tallavia.prodigi.common.menu.items.ActionItem;
import com.tallavia.prodigi.common.message.OcrMessage;
import com.tallavia.prodigi.common.menu.items.MenuGroup;
import com.tallavia.prodigi.common.menu.items.MenuItem;
import com.tallavia.prodigi.common.menu.items.InfoItem;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;

public class BookSearchResultActivity extends AbstractBookMenu {

	// The Log tag.
	static final String logTag3 = BookSearchResultActivity.class.getName();

	String label;
	String url;

	int loadState;
	int page;

	/** The current book search response. */
	SearchResponse response;

	/** The root menu. */
	protected MenuGroup menu3;


	private String searchTitle;

	private String searchType;
	private String searchValue;
	Bookshare bookshare;

	/** Tells whether the given book file is already in the books folder. */
	static boolean bookFileExists(String fileName) {
		return new File(BooksWebUtils.getStorageDir() + fileName).exists();
	}

	static void requestPage(BookSearchResultActivity activity, int page) {
		activity.announceDirection(page);
	}

	@Override
	protected final void initMenu() {

		//DEFINE OBJECTS THAT MAINTAIN STATE

		searchTitle = getIntent().getStringExtra("searchTitle"); 
		searchType = getIntent().getStringExtra("searchType"); 
		searchValue = getIntent().getStringExtra("searchValue");

		if (!searchValue.isEmpty()) {

			try {
				searchValue = URLEncoder.encode(searchValue, "UTF-8");
				searchValue = "/"+searchValue;
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}

		}

		searchValue = searchValue.replace(" ", "%20");

		announceDirection(1);

		if (loadState == -2 || loadState == -1) {
			//Show results without going to them. This shows the error message.
			showResults();
		} else {
			
			menu3 = new MenuGroup(new OcrMessage(searchTitle)); 

			InfoItem inputGroup = new InfoItem(OcrMessage.EMPTY);
			menu3.add(inputGroup);
			menu.addMenu(menu3); // Attach the menu to the root.
		}

	}

	private void announceDirection(int page) {

		this.page = page;

		Locale locale = Locale.US;
		int limit = 100;
		String limitString = String.format(locale, "/page/%d/limit/%d/format/xml", this.page, limit);

		if (BooksWebUtils.serverReachable && BooksWebUtils.isServerReachable()){
			if (searchType.equals(getString(R.string.contentSearch))) {
				url = BooksWebUtils.getServerUrl() + "/book/searchFTS"+searchValue;

			} else if (searchType.equals(getString(R.string.popularSearch))) {
				url = BooksWebUtils.getServerUrl() + "/book/popular";

			} else { // Regular search
				url = BooksWebUtils.getServerUrl() + "/book/search/" +searchType.toLowerCase()+ searchValue;

			}

			url = url + "/" + limitString + "/for/" + BooksWebUtils.accountId;

		} else {
			url = BooksWebUtils.getServerUrl() + "/book/search/" +searchType.toLowerCase()+ "/"+searchValue + limitString;

		}

		url = url + "/?api_key="+ CommonApplication.getAppResources().getString(R.string.API_key_value);

		try {
			if (false) {
				throw (IOException) null;
			}
			requestSearch(false);

		} catch (IOException e) {
			e.printStackTrace();
			loadState = -1;
			roboMessage = CommonApplication.getAppResources().getMessage(
					R.string.download_failed );

		}

	}


	/** Shows the information in the response in the menu. */
	final void showResults() {

		if (loadState == 1) { 

			menu3.items.clear();
			// If there is no error, then result will contain results.

			// Allow an optional Previous Results option if there is a
			// previous page.
			if (page > 1) {
				PrevResultsMenuItem prevItem = new PrevResultsMenuItem(this); 
				menu3.add(prevItem);
			}

			// Add entries for the book results.
			List<com.tallavia.books.request.search.Result> results = response.book.list.bookResultList;
			for (int i = 0; i < results.size(); ++i) {
				Result result = results.get(i);

				MenuItem resultItem = new ActionItem( 
						new OcrMessage(result.title, result.title)
						);
				String id = result.id;
				resultItem.clickAction = new BookDetailsClickListener(this, id);

				menu3.add(resultItem);
			}

			// Allow an optional Next Results option if there is another
			// next page.
			if (page < response.book.list.getNumPages()) {
				NextResultsMenuItem nextItem = new NextResultsMenuItem(this); 

				menu3.add(nextItem);
			}
			menu.resetAnchor(menu3);

		} else {

			showStatusMessage();

		}

	}



	/** Searches for the book you want. */
	public final void requestSearch(boolean b) {

		showProgress();
		loadState = 0; // State not yet known.
		if (!BooksWebUtils.isServerReachable()) {
			// The server is not reachable.
			roboMessage = CommonApplication.getAppResources().getMessage(R.string.status_no_server);
			loadState = -2;
		} 
		else 
		{

			new BookSearchTask(this, b).execute(); // Launch the search task
		}

	}


}
