/*
 * Fixed carousel entry for the distance category in the image gallery, built with the distance
 * icon and an activity class passed on to the base item. Its secondary action launches the fixed
 * category action menu for the distance folder. The image gallery activity receives the result
 * under request code 105.
 */
package com.tallavia.iris.activity.gallery;

import android.content.Intent;

import com.tallavia.iris.activity.CarouselBaseActivity;
import com.tallavia.iris.activity.R;
import com.tallavia.iris.application.IrisApplication;
import com.tallavia.iris.carousel.ActivityResultItem;
import com.tallavia.iris.carousel.ItemAction;

import java.io.File;

final class ImageDistanceCategoryItem
		extends
		ActivityResultItem {

	final ImageGalleryActivity	galleryActivity;

	ImageDistanceCategoryItem(ImageGalleryActivity galleryActivity, CarouselBaseActivity parentActivity, Class<?> activity) {
		super(R.string.app_distance_name,
				R.drawable.ic_prodigi_category_distance,
				parentActivity,
				activity,
				0);
		this.galleryActivity = galleryActivity;
	}

	@Override
	public ItemAction getSecondaryAction() {
		// File gets the folder name and Path its absolute path, both taken from
		// the distance folder.
		File distanceCategory = new File(IrisApplication.getDistanceFolder());
		Intent menuIntent = new Intent(IrisApplication.getAppContext(), FixedCategoryActionMenuActivity.class);
		menuIntent.putExtra("File", distanceCategory.getName());
		menuIntent.putExtra("Path", distanceCategory.getAbsolutePath());
		galleryActivity.startActivityForResult(menuIntent, 105);

		// The inherited secondary action is still returned after the menu has been launched.
		return super.getSecondaryAction();
	}

}
