package com.tallavia.iris.activity;

import java.util.TimerTask;

final class StubTimerTask extends TimerTask
{

	final ApplicationStubActivity activity;

	StubTimerTask(ApplicationStubActivity applicationstubactivity)
	{
		this.activity = applicationstubactivity;
	}

	/**
	 * Runs on the Timer thread: access$2700 first, then proceed.
	 */
	public void run()
	{
		ApplicationStubActivity.access$2700(this.activity);
		this.activity.proceed();
	}
}
