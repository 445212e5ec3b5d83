/*
 * Menu action that leaves the document menu without acting: it calls noAction, sets result code
 * -32, then finishes the activity.
 */
package com.tallavia.iris.activity.gallery;

import com.tallavia.prodigi.common.menu.items.MenuAction;

final class DocumentDismissAction
								 implements
										 MenuAction {
	final DocumentActionMenuActivity	activity;

	DocumentDismissAction(DocumentActionMenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void execute() {
		activity.noAction();
		activity.setResult(-32);
		activity.finish();
	}

}
