package com.tallavia.iris.activity;

/**
 * Brings the carousel back onto the page of the current item, as after a screen opened from it.
 */
final class ScrollBackToCurrentPageRunnable implements Runnable {

	final CarouselBaseActivity activity;

	ScrollBackToCurrentPageRunnable(CarouselBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!activity.items.isEmpty()) {
			activity.carouselView.scrollToPage(activity.position);
		}
	}
}
