package com.tallavia.iris.activity.gallery;

import android.content.Intent;

import com.tallavia.iris.activity.R;
import com.tallavia.iris.ocr.serialization.DocumentIndex;
import com.tallavia.iris.ocr.serialization.PageSegmentationSerializer;

import java.io.File;

/**
 * The action menu of a document (a folder of pages): open, rename, move, delete.
 */
public class DocumentActionMenuActivity extends ItemActionMenuActivity {

	/** The document's title, else its folder's name */
	String documentName;

	@Override
	protected final void buildMenu() {
		final File index = new File(path, "index.xml");
		documentName = index.exists() ? new PageSegmentationSerializer().unserializeDocIndex(index.getAbsolutePath()).title : "";
		if (documentName.isEmpty()) {
			documentName = fileName;
		}
		addOpenEntry();
		addEntry(R.string.gallery_rename, new DocumentRenameAction(this));
		addMoveEntry();
		addDeleteEntry(new DocumentDismissAction(this));
	}

	/**
	 * The name editor's answer: the document's index takes the new title, kept from then on, and
	 * the gallery shows it (-109).
	 */
	@Override
	protected final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 3 && resultCode == RESULT_OK && data != null) {
			final PageSegmentationSerializer serializer = new PageSegmentationSerializer();
			final String indexPath = new File(path, "index.xml").getAbsolutePath();
			final DocumentIndex index = serializer.unserializeDocIndex(indexPath);
			newName = data.getStringExtra("Value");
			index.title = newName;
			index.titleWasRenamedByUser = true;
			serializer.serializeDocIndex(index, indexPath);
			final Intent result = new Intent();
			result.putExtra("File", newName);
			setResult(-109, result);
			finish();
		}
	}
}
