/*
 * Menu action that leaves the category menu without acting: it calls noAction, sets result code
 * -32, then finishes the activity.
 */
package com.tallavia.iris.activity.gallery;

import com.tallavia.prodigi.common.menu.items.MenuAction;

final class CategoryDismissAction
								  implements
								  MenuAction {
	final CategoryActionMenuActivity	activity;

	CategoryDismissAction(CategoryActionMenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void execute() {
		activity.noAction();
		activity.setResult(-32);
		activity.finish();
	}

}
