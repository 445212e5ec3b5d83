package com.tallavia.iris.activity;

/**
 * Moves the carousel one item on, to the item on the right of the current one.
 */
final class ScrollLeftRunnable implements Runnable {

	final CarouselBaseActivity activity;

	ScrollLeftRunnable(CarouselBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.position + 1 < activity.getItemCount()) {
			activity.scrollToPosition(activity.position + 1);
			activity.speaker.announceItem(activity.getCurrentItem());
		}
	}
}
