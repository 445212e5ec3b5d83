/*
 * Runnable that reads the document's index file and copies its title into the gallery activity's
 * title field; it does not refresh any view itself.
 */
package com.tallavia.iris.activity.gallery;

import com.tallavia.iris.ocr.serialization.DocumentIndex;

final class DocumentTitleLoader
							   implements
							   Runnable {
	final DocumentGalleryActivity	activity;

	DocumentTitleLoader(DocumentGalleryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		DocumentIndex documentIndex = activity.serializer.unserializeDocIndex(activity.documentFile.getAbsolutePath());
		activity.title = documentIndex.title;
	}
}
