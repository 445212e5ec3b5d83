/*
 * Hands every caller the same DisplayInfo, created once when the class loads.
 */
package com.tallavia.prodigi.common.ui;

/**
 * Hands out the display's sizes.
 */
public final class DisplayInfoProvider {

	private static final DisplayInfo info = new DisplayInfo();

	private DisplayInfoProvider() {
	}

	public static DisplayInfo get() {
		return info;
	}
}
