/*
 * Removes the current item from the carousel: it stops speech and deletes the page and the list
 * entry at that position. It then shows the empty message if no items remain, or moves to a
 * neighbouring item and announces it.
 */
package com.tallavia.iris.activity;

import java.util.List;

import com.tallavia.iris.carousel.CarouselItem;
import com.tallavia.iris.carousel.ItemAction;
import com.tallavia.iris.controller.CarouselController;

final class RemoveCarouselItemAction implements ItemAction {
	@Override
	public void open(CarouselBaseActivity activity) {
		int itemPosition = activity.position;
		List<CarouselItem> items = activity.items;
		CarouselController carouselcontroller = activity.speaker;
		CarouselItem currentItem = items.get(itemPosition);
		carouselcontroller.stopSpeaking();
		// The page is removed before the list entry, so both are removed at the same index.
		activity.carouselView.removePage(itemPosition);
		items.remove(itemPosition);
		if(items.size() == 0) {
			activity.speaker.announce(activity);
			activity.showEmptyMessage();
		} else {
			// With 3 items and position 2 removed, the size becomes 2 and the view moves to 1;
			// when position 0 is removed, it stays at 0, now the former second item.
			activity.scrollToPosition(items.size() <= itemPosition ? itemPosition - 1 : itemPosition);
			currentItem = activity.getCurrentItem();
			if(currentItem != null)
				activity.speaker.announceItem(currentItem);
		}
	}

}
