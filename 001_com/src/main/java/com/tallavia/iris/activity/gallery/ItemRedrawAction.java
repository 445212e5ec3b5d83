/*
 * Menu action that reloads the item menu's preference store, without setting a result or finishing
 * the activity.
 */
package com.tallavia.iris.activity.gallery;

import com.tallavia.prodigi.common.menu.items.MenuAction;

final class ItemRedrawAction
						  implements
								  MenuAction {
	final ItemActionMenuActivity	activity;

	ItemRedrawAction(ItemActionMenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void execute() {
		activity.preferenceStore.reload();
	}

}
