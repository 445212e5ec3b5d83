package com.tallavia.iris.activity.gallery;

/**
 * The action menu of a text: open, delete.
 */
public class TextItemActionMenuActivity extends ItemActionMenuActivity {

	@Override
	protected final void buildMenu() {
		addOpenEntry();
		addDeleteEntry();
	}
}
