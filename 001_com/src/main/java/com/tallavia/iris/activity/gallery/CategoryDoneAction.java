/*
 * Menu action that commits pending category changes with applyChanges, sets result -1 (Android's
 * RESULT_OK), then finishes the activity.
 */
package com.tallavia.iris.activity.gallery;

import com.tallavia.prodigi.common.menu.items.MenuAction;

final class CategoryDoneAction implements MenuAction {
	final CategoryActionMenuActivity	activity;

	CategoryDoneAction(CategoryActionMenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void execute() {
		activity.applyChanges();
		activity.setResult(-1);
		activity.finish();
	}

}
