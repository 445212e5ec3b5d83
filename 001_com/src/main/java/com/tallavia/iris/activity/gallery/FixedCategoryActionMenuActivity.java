package com.tallavia.iris.activity.gallery;

import com.tallavia.iris.activity.R;

/**
 * The action menu of a category that the device keeps (distance pictures, texts): create a
 * category.
 */
public class FixedCategoryActionMenuActivity extends ItemActionMenuActivity {

	@Override
	protected final void buildMenu() {
		addEntry(R.string.gallery_create_category, new ItemCreateCategoryAction(this));
	}
}
