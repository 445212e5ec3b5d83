package com.tallavia.prodigi.common.ui;

/**
 * Told when the button banner is scrolled up or down.
 */
public interface BannerScrollListener {
	void onScrollUp();

	void onScrollDown();
}
