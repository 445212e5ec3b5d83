/*
 * Menu action that finishes the item menu with result code -87 only when isImageDeleted returns
 * true; otherwise it does nothing.
 */
package com.tallavia.iris.activity.gallery;

import com.tallavia.prodigi.common.menu.items.MenuAction;

final class ItemFinishIfDeletedAction
										 implements
												 MenuAction {
	final ItemActionMenuActivity	activity;

	ItemFinishIfDeletedAction(ItemActionMenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void execute() {
		if (activity.isImageDeleted()) {
			activity.setResult(-87);
			activity.finish();
		}
	}

}
