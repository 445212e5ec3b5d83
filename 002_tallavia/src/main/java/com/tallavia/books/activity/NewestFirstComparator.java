/*
 * Orders files newest first by last-modified time. With book1 at 100 and book2 at 200, compare
 * returns a positive value, which places book2 first.
 */
package com.tallavia.books.activity;

import java.io.File;
import java.util.Comparator;

final class NewestFirstComparator
		implements Comparator<File> {
	final LocalBooksLoadTask owner;

	NewestFirstComparator(final LocalBooksLoadTask paramBookLoadTask) {
		this.owner = paramBookLoadTask;
	}

	@Override
	public final int compare(final File book1, final File book2) {
		return Long.compare(book2.lastModified(), book1.lastModified());
	}
}
