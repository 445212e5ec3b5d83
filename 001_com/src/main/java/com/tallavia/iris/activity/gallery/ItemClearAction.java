/*
 * Menu action that only calls checkForReindex on the item action menu activity and sets no result.
 */
package com.tallavia.iris.activity.gallery;

import com.tallavia.prodigi.common.menu.items.MenuAction;

final class ItemClearAction
						   implements
								   MenuAction {
	final ItemActionMenuActivity	activity;

	ItemClearAction(ItemActionMenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void execute() {
		activity.checkForReindex();
	}

}
