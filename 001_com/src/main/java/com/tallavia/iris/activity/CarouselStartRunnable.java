package com.tallavia.iris.activity;

/**
 * Announces the carousel activity when no load task is pending.
 */
final class CarouselStartRunnable implements Runnable
{

	final CarouselBaseActivity activity;

	CarouselStartRunnable(CarouselBaseActivity basecarousel)
	{
		this.activity = basecarousel;
	}

	public void run()
	{
		// Does not wait or retry; a pending load task just skips the announcement.
		if (this.activity.loadTask == null)
		{
			this.activity.speaker.announce(this.activity);
			return;
		} else
		{
			return;
		}
	}
}
