/*
 * Lists stored book files on a background thread and rebuilds the my-books menu from them on the
 * UI thread. doInBackground keeps the filtered array, sorted by NewestFirstComparator, in a field
 * and returns whether any were found. onPostExecute reads that field, or shows the empty message.
 */
package com.tallavia.books.activity;

import android.os.AsyncTask;

import com.tallavia.books.network.BooksWebUtils;
import com.tallavia.prodigi.common.message.OcrMessage;
import com.tallavia.prodigi.common.menu.MenuController;

import java.io.File;
import java.util.Arrays;

public final class LocalBooksLoadTask extends AsyncTask<Object, Object, Object> {

	final MyBooksActivity activity;
	private File[] files;

	public LocalBooksLoadTask(MyBooksActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected Boolean doInBackground(Object... params) {
		File dir = new File(BooksWebUtils.getStorageDir());
		boolean result = false;

		if (dir.exists()) {
			files = dir.listFiles(new BookFileFilter(this));
			// listFiles returns null on an I/O error, and that case is treated like an empty
			// folder.
			if (files != null && files.length > 0) {
				Arrays.sort(files, new NewestFirstComparator(this));
				result = true;
			}
		}
		return result;
	}

	@Override
	protected void onPostExecute(Object result) {
		boolean hasLocalBooks = (Boolean) result;
		if (hasLocalBooks) {
			activity.bookMenu.items.clear();

			for (File singleFile : files) {

				if (singleFile.isFile()) {
					String fileName = singleFile.getName();
					// The title is the text between the first and second underscore. For example,
					// "123_Moby Dick.zip" gives "Moby Dick.zip", then "Moby Dick". A name with no
					// underscore throws ArrayIndexOutOfBoundsException.
					String title = fileName.split("_")[1];
					title = org.apache.commons.io.FilenameUtils.removeExtension(title);
					BookMenuItem bookItem = new BookMenuItem(activity, new OcrMessage(title, title), fileName);
					activity.bookMenu.add(bookItem);
				}
				MenuController.NAVIGATE_PARENT.applyUpdate(activity.menu,
						activity.bookMenu.getItems().firstElement(), 0);
			}
		} else {
			activity.showEmptyMessage();
		}
	}
}
