package com.tallavia.prodigi.common.ui;

/**
 * The size of the screen in pixels, in the landscape orientation that every screen uses. Set by
 * UiConfig.init.
 */
public final class ScreenInfo {

	private ScreenInfo() {
	}

	public static int width;
	public static int height;
}
