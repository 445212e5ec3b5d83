package com.tallavia.iris.activity.gallery;

import android.content.Intent;

import com.tallavia.iris.activity.R;
import com.tallavia.iris.ocr.serialization.DocumentIndex;
import com.tallavia.iris.ocr.serialization.PageSegmentationSerializer;
import com.tallavia.prodigi.common.menu.items.MenuAction;
import com.tallavia.prodigi.common.menu.items.QuestionItem;

import java.io.File;

/**
 * The action menu of a document (a folder of pages): open, move, delete.
 */
public class DocumentActionMenuActivity extends ItemActionMenuActivity {

	/** The document's folder name */
	String documentName;

	@Override
	protected final void buildMenu() {
		documentName = fileName;
		addOpenEntry();
		addEntry(R.string.gallery_rename, new DocumentRenameAction(this));
		addMoveEntry();
		final QuestionItem question = new QuestionItem(R.string.gallery_delete, R.string.gallery_delete_question,
				R.string.settings_yes, R.string.settings_no);
		question.setYesAction(new MenuAction() {
			@Override
			public void execute() {
				if (deleteImageOrDocument(new File[] { getItemFile() })) {
					new DocumentDismissAction(DocumentActionMenuActivity.this).execute();
				}
			}
		});
		question.setNoAction(new MenuAction() {
			@Override
			public void execute() {
				menu.goBack();
			}
		});
		rootMenu.add(question);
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
			if (index != null) {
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
}
