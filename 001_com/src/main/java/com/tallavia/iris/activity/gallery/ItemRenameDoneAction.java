/*
 * Menu action that ends the rename menu with result code -120. It adds the new name as a File
 * extra unless that name equals the original, ignoring case.
 */
package com.tallavia.iris.activity.gallery;

import android.content.Intent;

import com.tallavia.prodigi.common.menu.items.MenuAction;

final class ItemRenameDoneAction
								implements
										MenuAction {
	final ItemActionMenuActivity	activity;

	ItemRenameDoneAction(ItemActionMenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void execute() {
		activity.noAction();
		Intent retv;
		// originalName must not be null here. When newName is null, the else branch runs and puts
		// a null File extra.
		if ((activity.newName != null) && (activity.originalName.equalsIgnoreCase(activity.newName))) {
			activity.setResult(-120);
		} else {
			retv = new Intent();
			retv.putExtra("File", activity.newName);
			activity.setResult(-120, retv);
		}
		activity.finish();
	}

}
