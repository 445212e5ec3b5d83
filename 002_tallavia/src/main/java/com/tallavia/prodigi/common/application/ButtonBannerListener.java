package com.tallavia.prodigi.common.application;

import com.tallavia.prodigi.common.ui.BannerScrollListener;

/**
 * Forwards banner scrolling to the listener given to addButtonBanner: up goes to onCaptureReset,
 * down to scrollDown. That listener must be set first.
 */
public class ButtonBannerListener implements BannerScrollListener {

	final CommonActivity activity;

	protected ButtonBannerListener(final CommonActivity activity) {
		this.activity = activity;
	}

	/**
	 * The banner's settings button, when this listener is the banner's actionListener.
	 */
	public void onSettingsPressed() {
		activity.onZoomOut();
	}

	@Override
	public final void onScrollUp() {
		// Up
		activity.bannerListener.onCaptureReset();
	}

	@Override
	public final void onScrollDown() {
		// Down
		activity.bannerListener.scrollDown();
	}
}
