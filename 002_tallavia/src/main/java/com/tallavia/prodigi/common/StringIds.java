package com.tallavia.prodigi.common;

/**
 * The library's strings (see LayoutIds).
 */
public final class StringIds {

	private StringIds() {
	}

	public static final int volume_muted = R.string.volume_muted;
	public static final int volume_level = R.string.volume_level;
	public static final int LOW_BATTERY = R.string.LOW_BATTERY;
}
