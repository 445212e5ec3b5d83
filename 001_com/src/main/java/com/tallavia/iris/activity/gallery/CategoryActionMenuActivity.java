package com.tallavia.iris.activity.gallery;

import com.tallavia.iris.activity.R;

/**
 * The action menu of a category: create a category, delete this one with its content.
 */
public class CategoryActionMenuActivity extends ItemActionMenuActivity {

	@Override
	protected void buildMenu() {
		addEntry(R.string.gallery_create_category, new ItemCreateCategoryAction(this));
		addDeleteEntry(new CategoryDismissAction(this));
	}
}
