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
	 * Runs on the Timer thread; hides the popup, then cancels the hide timer.
	 */
	public void run()
	{
		this.activity.zoomView.hidePopup();
		this.activity.cancelHideTimer();
	}
}
