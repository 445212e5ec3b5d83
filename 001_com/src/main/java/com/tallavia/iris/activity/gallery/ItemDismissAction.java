/*
 * Menu action that dismisses the item menu: it calls sayNothing, sets result code -32, and
 * finishes the activity.
 */
package com.tallavia.iris.activity.gallery;

import com.tallavia.prodigi.common.menu.items.MenuAction;

final class ItemDismissAction
						   implements
								   MenuAction {
	final ItemActionMenuActivity	activity;

	ItemDismissAction(ItemActionMenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void execute() {
		activity.sayNothing();
		activity.setResult(-32);
		activity.finish();
	}

}
