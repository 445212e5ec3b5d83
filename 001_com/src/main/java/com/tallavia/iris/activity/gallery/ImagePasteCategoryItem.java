/*
 * Fixed carousel entry for the pasted-text category in the image gallery, built with the paste
 * icon and an activity class passed to the base item. Its secondary action opens the fixed
 * category action menu for the text folder, then returns the inherited secondary action.
 */
package com.tallavia.iris.activity.gallery;

import android.content.Intent;

import com.tallavia.iris.activity.CarouselBaseActivity;
import com.tallavia.iris.activity.R;
import com.tallavia.iris.application.IrisApplication;
import com.tallavia.iris.carousel.ActivityResultItem;
import com.tallavia.iris.carousel.ItemAction;

import java.io.File;

final class ImagePasteCategoryItem
		extends
		ActivityResultItem {

	final ImageGalleryActivity	galleryActivity;

	ImagePasteCategoryItem(ImageGalleryActivity galleryActivity, CarouselBaseActivity parentActivity, Class<?> activity) {
		super(R.string.app_text_name,
				R.drawable.ic_prodigi_category_paste,
				parentActivity,
				activity,
				0);
		this.galleryActivity = galleryActivity;
	}

	@Override
	public ItemAction getSecondaryAction() {
		File pasteCategory = new File(IrisApplication.textFolder);
		Intent menuIntent = new Intent(IrisApplication.getAppContext(), FixedCategoryActionMenuActivity.class);
		// File receives the text folder's name and Path its absolute path.
		menuIntent.putExtra("File", pasteCategory.getName());
		menuIntent.putExtra("Path", pasteCategory.getAbsolutePath());
		// The image gallery activity receives the menu's result under request code 105.
		galleryActivity.startActivityForResult(menuIntent, 105);

		return super.getSecondaryAction();
	}

}
