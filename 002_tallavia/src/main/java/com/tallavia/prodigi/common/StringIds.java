/*
 * String resource ids copied into constants when the class loads, under the names the library's
 * classes use. Most constants keep their resource's name. CHOICE_SELECTED differs: it reads
 * R.string.choice_selected, so renaming either side breaks the lookup.
 */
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
	public static final int COLOR_SCHEME_PREF = R.string.COLOR_SCHEME_PREF;
	public static final int FONT_SIZE_PREF = R.string.FONT_SIZE_PREF;
	public static final int LOCATOR_COLOR_PREF = R.string.LOCATOR_COLOR_PREF;
	public static final int BUTTON_BANNER_PREF = R.string.BUTTON_BANNER_PREF;
	public static final int SOUNDS_TITLE = R.string.SOUNDS_TITLE;
	public static final int SOUNDS_ON_COLOR = R.string.SOUNDS_ON_COLOR;
	public static final int SOUNDS_OFF_COLOR = R.string.SOUNDS_OFF_COLOR;
	/**
	 * The constant name differs from the lower-case resource name choice_selected.
	 */
	public static final int CHOICE_SELECTED = R.string.choice_selected;
	public static final int battery_level = R.string.battery_level;
	public static final int battery_charging = R.string.battery_charging;
	public static final int WIFI_CONNECTING = R.string.WIFI_CONNECTING;
	public static final int WIFI_SELECT_NETWORK = R.string.WIFI_SELECT_NETWORK;
	public static final int WIFI_NOT_CONNECTED = R.string.WIFI_NOT_CONNECTED;
	public static final int LOCATION_ENABLE = R.string.LOCATION_ENABLE;
	public static final int LOCATION_NOT_ENABLED = R.string.LOCATION_NOT_ENABLED;
}
