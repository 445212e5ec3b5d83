/*
 * Runnable that removes the first image item whose file path equals the given name from both the
 * carousel view and the gallery's item list; with no match, nothing changes.
 */
package com.tallavia.iris.activity.gallery;

import com.tallavia.iris.carousel.CarouselItem;
import com.tallavia.iris.carousel.ImageItem;

final class ImageGalleryRemoveItemRunnable
										  implements
										  Runnable {

	final ImageGalleryActivity	activity;
	final String				name;

	ImageGalleryRemoveItemRunnable(ImageGalleryActivity activity, String name) {
		this.activity = activity;
		this.name = name;
	}

	@Override
	public void run() {
		for (CarouselItem carouselItem : activity.items) {
			if ((carouselItem instanceof ImageItem) && ((ImageItem) carouselItem).getFilePath()
					.equals(name)) {
				// The page and the list entry are removed at the same index so they stay aligned,
				// and the break stops iterating right after the list changes.
				final int index = activity.items.indexOf(carouselItem);
				activity.carouselView.removePage(index);
				activity.items.remove(index);
				break;
			}
		}
	}
}
