/*
 * Fetches a book-service XML response in the background and parses it either as a single-book
 * record (download mode) or as a search result list. Results travel through fields on
 * BookSearchResultActivity. label holds the raw text, and roboMessage holds the text to show.
 * loadState is -2 for a failed fetch or parse, -1 for an empty result and 1 for success.
 * onPostExecute then launches the text viewer with the book's details and a pending download
 * intent, or shows the result menu. Finally it posts CancelSearchTask to close the progress
 * dialog.
 */
package com.tallavia.books.activity;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;

import com.tallavia.books.R;
import com.tallavia.books.network.BookDownloadService;
import com.tallavia.books.network.BooksWebUtils;
import com.tallavia.books.request.metadata.Bookshare;
import com.tallavia.books.request.metadata.Metadata.DownloadStatus;
import com.tallavia.books.request.search.SearchResponse;
import com.tallavia.prodigi.common.application.CommonActivity;
import com.tallavia.prodigi.common.application.CommonApplication;
import com.tallavia.prodigi.common.feedback.FeedbackManager;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.text.ParseException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.stream.XMLStreamException;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.convert.ConvertException;
import org.simpleframework.xml.core.PersistenceException;
import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.stream.NodeException;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParserException;

public final class BookSearchTask extends AsyncTask<Object, Object, Object> {

	final BookSearchResultActivity searchActivity;
	/**
	 * Picks both the parse target and the branch in onPostExecute. true reads a Bookshare record,
	 * false a SearchResponse.
	 */
	private boolean isDownload = false;

	BookSearchTask(BookSearchResultActivity activity, boolean isDownload) {
		this.searchActivity = activity;
		this.isDownload = isDownload;
	}

	/**
	 * Maps the whole XML string onto SearchResponse with Simple XML's Persister. Any mapping error
	 * propagates, and the caller treats it as a failed request.
	 */
	private static SearchResponse parseSearchResponse(String readStream)
			throws IOException, ClassNotFoundException, IllegalAccessException,
			InstantiationException, NoSuchMethodException,
			InvocationTargetException, ParseException,
			ParserConfigurationException, XMLStreamException,
			ConvertException, PersistenceException, NodeException,
			SAXException, XmlPullParserException, Exception {

		Serializer serializer = new Persister();

		SearchResponse response = serializer.read(SearchResponse.class,
				readStream);
		return response;

	}

	/**
	 * Works like parseSearchResponse, but maps the XML onto a Bookshare record for one book.
	 */
	private static Bookshare parseBookshare(String readStream)
			throws IOException, ClassNotFoundException, IllegalAccessException,
			InstantiationException, NoSuchMethodException,
			InvocationTargetException, ParseException,
			ParserConfigurationException, XMLStreamException,
			ConvertException, PersistenceException, NodeException,
			SAXException, XmlPullParserException, Exception {

		Serializer serializer = new Persister();

		Bookshare bookposted = serializer.read(Bookshare.class, readStream);
		return bookposted;
	}

	/**
	 * Runs on the background thread and reports only through the activity's fields. The return
	 * value is always null.
	 */
	private Void loadSearchResults() {
		InputStream inputStream;
		try {
			// If loadState is already -2 when the task runs, the fetch is skipped, and the parse
			// below is skipped too.
			if (searchActivity.loadState != -2) {
				inputStream = BooksWebUtils.openAuthenticatedStream(
						BooksWebUtils.password, searchActivity.url);
				searchActivity.label = BooksWebUtils
						.readStreamAsString(inputStream);
			}
		} catch (IOException e) {
			// An I/O failure marks the load failed, so the check below skips parsing.
			searchActivity.loadState = -2;
			searchActivity.roboMessage = CommonApplication.getAppResources()
					.getMessage(R.string.failedRequest);
		}
		if (searchActivity.loadState != -2) {
			try {
				if (isDownload)
					searchActivity.bookshare = BookSearchTask
							.parseBookshare(searchActivity.label);
				else
					searchActivity.response = BookSearchTask
							.parseSearchResponse(searchActivity.label);
			} catch (Exception e) {
				searchActivity.loadState = -2;
				searchActivity.roboMessage = CommonApplication.getAppResources()
						.getMessage(R.string.failedRequest);
				return null;
			}
			// In download mode any parsed record counts as success. The empty-result check applies
			// only to search results.
			if (isDownload) {
				searchActivity.loadState = 1;
			} else if ((searchActivity.response.book == null || searchActivity.response.book.list.page
					.equals("0"))) {
				searchActivity.roboMessage = CommonApplication.getAppResources().getMessage(
						R.string.myBooks_empty);
				searchActivity.loadState = -1;
			} else {
				searchActivity.loadState = 1;
			}
		}
		return null;
	}

	@Override
	protected Void doInBackground(Object... params) {
		return loadSearchResults();
	}

	@Override
	public void onPostExecute(Object result) {
		super.onPostExecute((Void) result);

		if (searchActivity.loadState == 1) {
			// The label is parsed again on the UI thread, and the new objects replace those from
			// doInBackground. A parse failure here is rethrown as a RuntimeException.
			try {
				if (isDownload == true)
					searchActivity.bookshare = BookSearchTask
							.parseBookshare(searchActivity.label);
				else
					searchActivity.response = BookSearchTask
							.parseSearchResponse(searchActivity.label);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}

			if (isDownload == true) {
				Intent downloadIntent = new Intent(
						CommonActivity.getCurrent(),
						BookDownloadActivity.class);

				String downloadId = searchActivity.bookshare.book.metadata.id;
				String downloadTitle = searchActivity.bookshare.book.metadata.title;
				downloadIntent.putExtra("bookId",
						downloadId);
				downloadIntent.putExtra("bookTitle",
						downloadTitle);

				// Wraps the download activity so the viewer can start it later.
				// FLAG_UPDATE_CURRENT replaces the extras of an existing pending intent with
				// request code 0, so the latest id and title win.
				PendingIntent pendingIntent = PendingIntent.getActivity(
						CommonActivity.getCurrent(), 0,
						downloadIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				Intent textviewerIntent = new Intent();

				String bookTitle;
				// availableToDownload is parsed as an integer, and above 0 means downloadable. A
				// non-numeric value throws NumberFormatException.
				if (Integer.parseInt(searchActivity.bookshare.book.metadata.availableToDownload) > 0) {
					String filename = BookDownloadService.buildZipFileName(
							downloadId, downloadTitle);
					// If the zip built from this id and title is already stored, the details use
					// the DOWNLOADED status and SAVE_UNAVAILABLE is set.
					if (BookSearchResultActivity.bookFileExists(filename)) {
						bookTitle = searchActivity.bookshare.book.metadata
								.getBookDetails(DownloadStatus.DOWNLOADED);
						textviewerIntent.putExtra(
								"SAVE_UNAVAILABLE", true);
					} else {
						bookTitle = searchActivity.bookshare.book.metadata
								.getBookDetails(DownloadStatus.AVAILABLE);
					}
				} else {
					bookTitle = searchActivity.bookshare.book.metadata
							.getBookDetails(DownloadStatus.NOT_AVAILABLE);// true if no download is allowed
					textviewerIntent.putExtra(
							"SAVE_UNAVAILABLE", true);
				}

				// The viewer is reached by action string rather than class. It gets the detail
				// text to read, the pending download intent and the save flags as extras.
				textviewerIntent
						.setAction("com.tallavia.iris.activity.TEXTVIEWER");
				textviewerIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				textviewerIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
				textviewerIntent.putExtra("textToRead", bookTitle);
				textviewerIntent.putExtra("AnnounceMenuClosure", false);
				textviewerIntent.putExtra("DownloadBook", pendingIntent);
				textviewerIntent.putExtra("SAVE_VISIBLE", true);
				searchActivity.markSelectionPending();
				searchActivity.startActivity(textviewerIntent);
			} else {

				searchActivity.showResults();
				// Moves to the results menu and announces its first item through the feedback
				// manager.
				searchActivity.menu.navigateTo(searchActivity.menu3);
				FeedbackManager.getInstance().onItemFocused(
						searchActivity.menu3.getItems()
								.firstElement());
			}
		} else {
			// Failed and empty loads go straight to showResults. For those cases roboMessage was
			// already set in doInBackground.
			searchActivity.showResults();
		}
		// cancel the activity's timer one second later
		new Handler().postDelayed(new CancelSearchTask(this), 1000);
	}
}
