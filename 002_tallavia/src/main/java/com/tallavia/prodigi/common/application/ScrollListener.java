package com.tallavia.prodigi.common.application;

/**
 * Actions triggered by the up and down buttons of the button banner.
 */
public interface ScrollListener {

	/**
	 * Up.
	 */
	void onCaptureReset();

	/**
	 * Down.
	 */
	void scrollDown();
}
