/*
 * Carousel entry for a category folder in the image gallery, built with the category icon and a
 * text viewer intent handed to the base item. Its secondary action launches the category action
 * menu for the stored file name and path, with the image gallery activity receiving the result
 * under request code 105. It then returns the inherited secondary action.
 */
package com.tallavia.iris.activity.gallery;

import android.app.Activity;
import android.content.Intent;

import com.tallavia.iris.activity.R;
import com.tallavia.iris.application.IrisApplication;
import com.tallavia.iris.carousel.ActivityResultItem;
import com.tallavia.iris.carousel.ItemAction;

final class ImageCategoryMenuItem
		extends
		ActivityResultItem {
	final ImageGalleryActivity	galleryActivity;
	final String				file;
	final String				path;

	ImageCategoryMenuItem(ImageGalleryActivity galleryActivity, Activity parentActivity, Intent textViewerIntent, String file, String path) {
		super(R.string.app_distance_name,
				R.drawable.ic_prodigi_category,
				parentActivity,
				textViewerIntent,
				0);
		this.galleryActivity = galleryActivity;
		this.file = file;
		this.path = path;
	}

	@Override
	public ItemAction getSecondaryAction() {
		Intent menuIntent = new Intent(IrisApplication.getAppContext(),
				CategoryActionMenuActivity.class);
		menuIntent.putExtra("File", file);
		menuIntent.putExtra("Path", path);
		galleryActivity.startActivityForResult(menuIntent, 105);

		return super.getSecondaryAction();
	}

}
