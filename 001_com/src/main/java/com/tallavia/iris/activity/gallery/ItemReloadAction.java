/*
 * Menu action that reloads the item menu's preference store and nothing else; the activity stays
 * open.
 */
package com.tallavia.iris.activity.gallery;

import com.tallavia.prodigi.common.menu.items.MenuAction;

final class ItemReloadAction
						  implements
								  MenuAction {
	final ItemActionMenuActivity	activity;

	ItemReloadAction(ItemActionMenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void execute() {
		activity.preferenceStore.reload();
	}

}
