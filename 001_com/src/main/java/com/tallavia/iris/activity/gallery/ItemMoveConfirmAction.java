/*
 * Menu action behind each move destination. It stores the target folder on the item menu activity.
 * If a file of the same name already exists there, it shows an info dialog; otherwise it moves the
 * item and returns its name and new folder.
 */
package com.tallavia.iris.activity.gallery;

import android.content.Intent;

import com.tallavia.iris.activity.R;
import com.tallavia.iris.application.IrisApplication;
import com.tallavia.prodigi.common.menu.items.MenuAction;
import com.tallavia.prodigi.common.menu.template.InfoDialogActivity;

import java.io.File;

final class ItemMoveConfirmAction
								 implements
										 MenuAction {
	final ItemActionMenuActivity	activity;
	final String					path;
	final ItemMoveMenu				parent;

	ItemMoveConfirmAction(ItemMoveMenu parent, ItemActionMenuActivity activity, String path) {
		this.parent = parent;
		this.activity = activity;
		this.path = path;
	}

	@Override
	public void execute() {
		// All work goes through the parent menu's activity, and targetPath is assigned even when
		// the move is refused, so it keeps the last chosen folder.
		parent.activity.targetPath = path;
		if (new File(parent.activity.targetPath, parent.activity.fileName).exists()) {
			Intent infoDialogIntent = new Intent(IrisApplication.getAppContext(), InfoDialogActivity.class);
			infoDialogIntent.putExtra("MessageString", R.string.settings_image_already_exists);
			parent.activity.startActivity(infoDialogIntent);
		} else {
			parent.activity.moveImageOrDocument();
			Intent retv = new Intent();
			retv.putExtra("File", parent.activity.fileName);
			retv.putExtra("Path", parent.activity.targetPath);
			// Result code -43 carries the file name and the target folder as the File and Path
			// extras.
			parent.activity.setResult(-43, retv);
			parent.activity.finish();
		}
	}

}
