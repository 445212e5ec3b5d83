package com.tallavia.iris.activity.gallery;

/**
 * An activity capable of displaying the image context menu.
 */
public class ImageActionMenuActivity extends ItemActionMenuActivity {

	@Override
	protected final void buildMenu() {
		// Cleared first so a rebuild does not duplicate entries. The order of the add calls is the
		// menu order.
		rootMenu.items.clear();
		addOpenEntry();
		addRenameEntry();
		addMoveEntry();
		addDeleteEntry();
		addExportEntry();
	}
}
