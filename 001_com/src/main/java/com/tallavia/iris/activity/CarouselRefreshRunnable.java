/*
 * Applies three view updates for the stored index: it marks the page selected, updates content
 * descriptions from the previous position over the item list, then scrolls to it.
 */
package com.tallavia.iris.activity;

/**
 * Refreshes the carousel view for the item at the given index.
 */
final class CarouselRefreshRunnable implements Runnable
{

	final CarouselBaseActivity activity;
	final int index;

	CarouselRefreshRunnable(CarouselBaseActivity basecarousel, int i)
	{
		this.activity = basecarousel;
		this.index = i;
	}

	public void run()
	{
		this.activity.carouselView.notifyPageSelected(this.index);
		// previousPosition is read when the runnable runs, not when it is built.
		this.activity.carouselView.updateContentDescriptions(this.activity.previousPosition, this.index, this.activity.items);
		this.activity.carouselView.scrollToPage(this.index);
	}
}
