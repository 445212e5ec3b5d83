package com.tallavia.iris.activity;

/**
 * Brings the carousel onto the page of the current item, where a new press finds it.
 */
final class ScrollToCurrentPageRunnable implements Runnable {

	final CarouselBaseActivity activity;

	ScrollToCurrentPageRunnable(CarouselBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!activity.items.isEmpty()) {
			activity.carouselView.scrollToPage(activity.position);
		}
	}
}
