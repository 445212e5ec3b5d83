/*
 * Carousel folder entry for a document inside a category gallery. It uses the document icon and an
 * empty label resource, and passes the read intent and serializer to the base item. Its secondary
 * action opens the document item action menu for the stored file name and path, then returns the
 * inherited secondary action.
 */
package com.tallavia.iris.activity.gallery;

import android.app.Activity;
import android.content.Intent;

import com.tallavia.iris.activity.R;
import com.tallavia.iris.application.IrisApplication;
import com.tallavia.iris.carousel.FolderItem;
import com.tallavia.iris.carousel.ItemAction;
import com.tallavia.iris.ocr.serialization.PageSegmentationSerializer;

final class CategoryDocumentMenuItem
		extends
		FolderItem {

	final CategoryGalleryActivity	categoryActivity;
	final String					file;
	final String					path;

	CategoryDocumentMenuItem(CategoryGalleryActivity categoryActivity,
			Activity parentActivity,
			Intent readActivityIntent,
			PageSegmentationSerializer serializer,
			String file,
			String path) {
		super(R.string.empty,
				R.drawable.ic_prodigi_document,
				parentActivity,
				readActivityIntent,
				0,
				serializer);
		this.categoryActivity = categoryActivity;
		this.file = file;
		this.path = path;
	}

	@Override
	public ItemAction getSecondaryAction() {
		Intent menuIntent = new Intent(IrisApplication.getAppContext(), CategoryDocumentItemActionMenuActivity.class);
		menuIntent.putExtra("File", file);
		menuIntent.putExtra("Path", path);
		// The category gallery activity receives the menu's result under request code 105, not the
		// parent activity given to super.
		categoryActivity.startActivityForResult(menuIntent, 105);

		return super.getSecondaryAction();
	}

}
