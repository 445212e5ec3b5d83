package com.tallavia.iris.activity;

import com.tallavia.prodigi.common.ui.NavButton;

final class TextViewerDisableButtonsRunnable implements Runnable {

	final TextViewerActivity activity;

	TextViewerDisableButtonsRunnable(TextViewerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.buttonController.disable(NavButton.SETTINGS, NavButton.READ, NavButton.DOWN, NavButton.UP);
	}
}
