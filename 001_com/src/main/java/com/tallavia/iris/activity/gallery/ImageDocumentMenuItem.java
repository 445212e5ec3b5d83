/*
 * Carousel folder entry for a document in the image gallery. It uses the document icon and an
 * empty label resource, and passes the read intent and serializer to the base item. Its secondary
 * action opens the document action menu for the stored file name and path.
 */
package com.tallavia.iris.activity.gallery;

import android.app.Activity;
import android.content.Intent;

import com.tallavia.iris.activity.R;
import com.tallavia.iris.application.IrisApplication;
import com.tallavia.iris.carousel.FolderItem;
import com.tallavia.iris.carousel.ItemAction;
import com.tallavia.iris.ocr.serialization.PageSegmentationSerializer;

final class ImageDocumentMenuItem
		extends
		FolderItem {

	final ImageGalleryActivity	activity;
	final String				file;
	final String				path;

	ImageDocumentMenuItem(ImageGalleryActivity activity,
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
		this.activity = activity;
		this.file = file;
		this.path = path;
	}

	@Override
	public ItemAction getSecondaryAction() {
		Intent menuIntent = new Intent(IrisApplication.getAppContext(), DocumentActionMenuActivity.class);
		menuIntent.putExtra("File", file);
		menuIntent.putExtra("Path", path);
		// The image gallery activity, not the parent activity, receives the menu's result under
		// request code 105.
		activity.startActivityForResult(menuIntent, 105);

		return super.getSecondaryAction();
	}

}
