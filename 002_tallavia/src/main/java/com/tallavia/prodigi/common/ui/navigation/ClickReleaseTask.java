package com.tallavia.prodigi.common.ui.navigation;

/**
 * Ends the click pending on a navigation controller.
 */
public final class ClickReleaseTask implements Runnable {

	final NavigationController controller;

	public ClickReleaseTask(final NavigationController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		controller.clickPending = false;
	}
}
