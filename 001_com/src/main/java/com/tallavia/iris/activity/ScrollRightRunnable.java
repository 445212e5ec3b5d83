package com.tallavia.iris.activity;

/**
 * Brings the carousel back onto the page of the current item, as after a screen opened from it.
 */
final class ScrollRightRunnable implements Runnable {

	final CarouselBaseActivity activity;

	ScrollRightRunnable(CarouselBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!activity.items.isEmpty()) {
			activity.carouselView.scrollToPage(activity.position);
		}
	}
}
