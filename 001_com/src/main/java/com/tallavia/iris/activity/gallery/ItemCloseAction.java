/*
 * Menu action that leaves the item menu silently: it calls sayNothing, sets result code -32, then
 * finishes.
 */
package com.tallavia.iris.activity.gallery;

import com.tallavia.prodigi.common.menu.items.MenuAction;

final class ItemCloseAction
						  implements
								  MenuAction {
	final ItemActionMenuActivity	activity;

	ItemCloseAction(ItemActionMenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void execute() {
		activity.sayNothing();
		activity.setResult(-32);
		activity.finish();
	}

}
