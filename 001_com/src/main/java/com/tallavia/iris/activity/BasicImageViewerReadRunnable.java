/*
 * A runnable that enables only the READ banner button on the image viewer's controller, undoing
 * what the disable runnable does.
 */
package com.tallavia.iris.activity;

import com.tallavia.prodigi.common.ui.BannerButton;

final class BasicImageViewerReadRunnable implements Runnable
{

	final BasicImageViewerActivity activity;

	BasicImageViewerReadRunnable(BasicImageViewerActivity basicimageviewer)
	{
		this.activity = basicimageviewer;
	}

	public void run()
	{
		this.activity.buttonController.enable(new BannerButton[] {
			BannerButton.READ
		});
	}
}
