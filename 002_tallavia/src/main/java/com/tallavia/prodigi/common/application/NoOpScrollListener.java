/*
 * Scroll listener whose banner up and down actions do nothing.
 */
package com.tallavia.prodigi.common.application;

public class NoOpScrollListener implements ScrollListener {

	@Override
	public void onCaptureReset() {
		// Intentionally empty.
	}

	@Override
	public void scrollDown() {
		// Intentionally empty.
	}
}
