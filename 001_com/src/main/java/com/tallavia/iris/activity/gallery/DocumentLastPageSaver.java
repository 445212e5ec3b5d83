/*
 * Runnable that records the gallery's current page in the document's index file: it reads the
 * index, updates lastPage, and writes it back to the same path.
 */
package com.tallavia.iris.activity.gallery;

import com.tallavia.iris.ocr.serialization.DocumentIndex;

final class DocumentLastPageSaver
								 implements
								 Runnable {
	final DocumentGalleryActivity	activity;

	DocumentLastPageSaver(DocumentGalleryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		DocumentIndex documentIndex = activity.serializer.unserializeDocIndex(activity.documentFile.getAbsolutePath());
		// The stored value is position plus one, so position 0 is saved as 1.
		documentIndex.lastPage = activity.position + 1;
		activity.serializer.serializeDocIndex(documentIndex, activity.documentFile.getAbsolutePath());
	}
}
