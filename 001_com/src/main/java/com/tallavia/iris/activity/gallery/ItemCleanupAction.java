/*
 * Menu action that removes the item's attachments and then reloads the item menu's preference
 * store, leaving the activity open.
 */
package com.tallavia.iris.activity.gallery;

import com.tallavia.prodigi.common.menu.items.MenuAction;

final class ItemCleanupAction
							  implements
									  MenuAction {
	final ItemActionMenuActivity	activity;

	ItemCleanupAction(ItemActionMenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void execute() {
		activity.removeAttachments();
		activity.preferenceStore.reload();
	}

}
