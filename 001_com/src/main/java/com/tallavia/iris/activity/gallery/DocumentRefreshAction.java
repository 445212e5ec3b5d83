/*
 * Menu action that reloads the document menu's preference store, without setting a result or
 * finishing the activity.
 */
package com.tallavia.iris.activity.gallery;

import com.tallavia.prodigi.common.menu.items.MenuAction;

final class DocumentRefreshAction
								 implements
										 MenuAction {
	final DocumentActionMenuActivity	activity;

	DocumentRefreshAction(DocumentActionMenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void execute() {
		activity.preferenceStore.reload();
	}

}
