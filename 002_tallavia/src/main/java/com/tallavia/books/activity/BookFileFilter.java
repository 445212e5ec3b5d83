/*
 * Filename filter that accepts only names ending in .zip or .bks2. The match ignores case, so
 * BOOK.ZIP passes, and the directory argument is not consulted.
 */
package com.tallavia.books.activity;

import java.io.File;
import java.io.FilenameFilter;

final class BookFileFilter
		implements FilenameFilter {
	final LocalBooksLoadTask owner;

	BookFileFilter(final LocalBooksLoadTask paramBookLoadTask) {
		this.owner = paramBookLoadTask;
	}

	@Override
	public final boolean accept(final File paramFile, final String filename) {
		return (filename.toLowerCase().endsWith(".zip")) || (filename.toLowerCase().endsWith(".bks2"));
	}
}
