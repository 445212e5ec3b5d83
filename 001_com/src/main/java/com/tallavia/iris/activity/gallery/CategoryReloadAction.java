/*
 * Menu action that reloads the category menu's preference store and nothing else, so the activity
 * stays open with no result.
 */
package com.tallavia.iris.activity.gallery;

import com.tallavia.prodigi.common.menu.items.MenuAction;

final class CategoryReloadAction implements MenuAction {
	final CategoryActionMenuActivity	activity;

	CategoryReloadAction(CategoryActionMenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void execute() {
		activity.preferenceStore.reload();
	}

}
