/*
 * Menu action that reloads the category menu's preference store, without setting a result or
 * finishing the activity.
 */
package com.tallavia.iris.activity.gallery;

import com.tallavia.prodigi.common.menu.items.MenuAction;

final class CategoryRefreshAction implements MenuAction {
	final CategoryActionMenuActivity	activity;

	CategoryRefreshAction(CategoryActionMenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void execute() {
		activity.preferenceStore.reload();
	}

}
