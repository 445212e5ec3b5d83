/*
 * Runnable that writes an item's text into its carousel page and may then announce the gallery's
 * current item through the app controller.
 */
package com.tallavia.iris.activity.gallery;

import com.tallavia.iris.carousel.CarouselItem;
import com.tallavia.iris.controller.AppInitializer;
import com.tallavia.prodigi.common.application.CommonActivity;
import com.tallavia.prodigi.common.message.OcrMessage;

final class ImageGalleryItemUpdateRunnable
										  implements
										  Runnable {
	final ImageGalleryActivity	activity;
	final int					position;
	final CarouselItem			item;
	final boolean				selected;

	ImageGalleryItemUpdateRunnable(ImageGalleryActivity activity, int position, CarouselItem item, boolean selected) {
		this.activity = activity;
		this.position = position;
		this.item = item;
		this.selected = selected;
	}

	@Override
	public void run() {
		activity.carouselView.setPageText(position, item);
		// Announcing happens only while the image gallery is the current activity, so a gallery in
		// the background updates its page silently.
		if (CommonActivity.getCurrentActivity().equals(activity)) {
			CarouselItem currentItem = activity.getCurrentItem();
			// Requires a current item, the caller's selected flag, and a title other than
			// OcrMessage.EMPTY. The announced item is the current one, which may differ from the
			// updated item.
			if (currentItem != null && selected && !currentItem.getTitle().equals(OcrMessage.EMPTY)) {
				AppInitializer.getController().announceItem(currentItem);
			}
		}
	}
}
