package com.tallavia.iris.activity.gallery;

import com.tallavia.iris.carousel.PasteItem;

final class TextGalleryPasteItem
								extends
								PasteItem {
	final TextGalleryActivity	activity;

	TextGalleryPasteItem(TextGalleryActivity activity) {
		// Pasting is delegated to PasteTextRunnable, which reads this activity's clipboard reader.
		super(new PasteTextRunnable(activity));
		this.activity = activity;
	}
}
