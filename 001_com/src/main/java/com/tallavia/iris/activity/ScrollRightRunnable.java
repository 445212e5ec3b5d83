package com.tallavia.iris.activity;

/**
 * Moves the carousel one item back, to the item on the left of the current one.
 */
final class ScrollRightRunnable implements Runnable {

	final CarouselBaseActivity activity;

	ScrollRightRunnable(CarouselBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.position > 0) {
			activity.scrollToPosition(activity.position - 1);
			activity.speaker.announceItem(activity.getCurrentItem());
		}
	}
}
