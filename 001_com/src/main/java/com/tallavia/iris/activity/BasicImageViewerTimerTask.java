package com.tallavia.iris.activity;

import java.util.TimerTask;

final class BasicImageViewerTimerTask extends TimerTask
{

	final BasicImageViewerActivity activity;

	BasicImageViewerTimerTask(BasicImageViewerActivity basicimageviewer)
	{
		this.activity = basicimageviewer;
	}

	/**
	 * Runs on the Timer thread; resets the zoom, then cancels the hide timer.
	 */
	public void run()
	{
		this.activity.zoomView.reset();
		this.activity.cancelHideTimer();
	}
}
