/*
 * Menu action that completes a rename of the item to fileName. When that name already exists in
 * the images folder, it refuses with an info dialog.
 */
package com.tallavia.iris.activity.gallery;

import android.content.Intent;

import com.tallavia.iris.activity.R;
import com.tallavia.iris.application.IrisApplication;
import com.tallavia.prodigi.common.menu.items.MenuAction;
import com.tallavia.prodigi.common.menu.template.InfoDialogActivity;

import java.io.File;

final class ItemRenameConflictAction
								   implements
										   MenuAction {
	final ItemActionMenuActivity	activity;

	ItemRenameConflictAction(ItemActionMenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void execute() {
		if (new File(IrisApplication.imagesFolder, activity.fileName).exists()) {
			Intent infoDialogIntent = new Intent(IrisApplication.getAppContext(), InfoDialogActivity.class);
			infoDialogIntent.putExtra("MessageString", R.string.settings_image_already_exists);
			activity.startActivity(infoDialogIntent);
		} else {
			// The branch depends on the item path's suffix: for example, path ending in a.jpg with
			// fileName a.jpg takes renameImageOrDocument, and any other path takes renameTextFile.
			if (activity.path.endsWith(activity.fileName)) {
				activity.renameImageOrDocument();
			} else {
				activity.renameTextFile();
			}

			Intent retv = new Intent();
			retv.putExtra("File", activity.fileName);
			// Result code -98 returns the new name as the File extra; no Path extra is sent.
			activity.setResult(-98, retv);
			activity.finish();
		}
	}

}
