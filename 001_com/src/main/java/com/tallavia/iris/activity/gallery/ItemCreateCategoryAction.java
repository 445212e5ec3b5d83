/*
 * Menu action that opens the category-name editor, passing a menu title string resource and the
 * images folder as the path.
 */
package com.tallavia.iris.activity.gallery;

import android.content.Intent;

import com.tallavia.iris.activity.R;
import com.tallavia.iris.activity.editsettings.CreateCategoryEditActivity;
import com.tallavia.iris.application.IrisApplication;
import com.tallavia.prodigi.common.menu.items.MenuAction;

final class ItemCreateCategoryAction
										   implements
												   MenuAction {
	final ItemActionMenuActivity	activity;

	ItemCreateCategoryAction(ItemActionMenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void execute() {
		Intent createCategoryNameIntent = new Intent(IrisApplication.getAppContext(), CreateCategoryEditActivity.class);
		createCategoryNameIntent.putExtra("MenuTitle", R.string.settings_create_category_sub_cat);
		createCategoryNameIntent.putExtra("Path", IrisApplication.imagesFolder);
		// The item action menu activity receives the editor's result under request code 1.
		activity.startActivityForResult(createCategoryNameIntent, 1);
	}

}
