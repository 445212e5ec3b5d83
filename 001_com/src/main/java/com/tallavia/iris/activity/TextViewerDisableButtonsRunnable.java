/*
 * A runnable that disables the settings, read, down and up banner buttons in one call to the text
 * viewer's controller.
 */
package com.tallavia.iris.activity;

import com.tallavia.prodigi.common.ui.BannerButton;

final class TextViewerDisableButtonsRunnable implements Runnable {

	final TextViewerActivity activity;

	TextViewerDisableButtonsRunnable(TextViewerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.buttonController.disable(BannerButton.SETTINGS, BannerButton.READ, BannerButton.DOWN, BannerButton.UP);
	}
}
