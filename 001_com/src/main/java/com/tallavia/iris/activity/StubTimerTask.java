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
	 * Runs on the Timer thread: the timer is stopped, then proceed.
	 */
	public void run()
	{
		ApplicationStubActivity.stopTimer(this.activity);
		this.activity.proceed();
	}
}
