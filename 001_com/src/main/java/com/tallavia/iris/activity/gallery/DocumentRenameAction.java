/*
 * Menu action that opens the rename editor for the current document. It passes a menu title string
 * resource, the document's current name as the starting value, and the images folder as the path.
 */
package com.tallavia.iris.activity.gallery;

import android.content.Intent;

import com.tallavia.iris.activity.R;
import com.tallavia.iris.activity.editsettings.RenameDocumentEditActivity;
import com.tallavia.iris.application.IrisApplication;
import com.tallavia.prodigi.common.menu.items.MenuAction;

final class DocumentRenameAction
								implements
										MenuAction {
	final DocumentActionMenuActivity	activity;

	DocumentRenameAction(DocumentActionMenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void execute() {
		Intent renameIntent = new Intent(IrisApplication.getAppContext(), RenameDocumentEditActivity.class);
		renameIntent.putExtra("MenuTitle", R.string.settings_rename_document_sub_cat);
		renameIntent.putExtra("Value", activity.documentName);
		renameIntent.putExtra("Path", IrisApplication.imagesFolder);
		// The editor's result returns to the document menu activity under request code 3.
		activity.startActivityForResult(renameIntent, 3);
	}

}
