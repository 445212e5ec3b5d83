/*
 * Menu action that deletes the given files through the item menu activity. Only when
 * deleteImageOrDocument returns true does it set result code -87 and finish.
 */
package com.tallavia.iris.activity.gallery;

import com.tallavia.prodigi.common.menu.items.MenuAction;

import java.io.File;

final class ItemDeleteFilesAction
								 implements
										 MenuAction {
	final ItemActionMenuActivity	activity;
	final File[]					files;

	ItemDeleteFilesAction(ItemActionMenuActivity activity, File[] files) {
		this.activity = activity;
		this.files = files;
	}

	@Override
	public void execute() {
		if (activity.deleteImageOrDocument(files)) {
			activity.setResult(-87);
			activity.finish();
		}
	}

}
