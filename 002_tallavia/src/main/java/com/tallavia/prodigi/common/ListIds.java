/*
 * Array resource ids copied into constants, so the library's classes never name R directly. For
 * example, the locator setting has both a list of choices and a list of colours.
 */
package com.tallavia.prodigi.common;

/**
 * The library's arrays (see LayoutIds).
 */
public final class ListIds {

	private ListIds() {
	}

	public static final int COLOR_SCHEME_CHOICES = R.array.COLOR_SCHEME_CHOICES;
	public static final int FONT_SIZE_CHOICES = R.array.FONT_SIZE_CHOICES;
	public static final int BUTTON_BANNER_CHOICES = R.array.BUTTON_BANNER_CHOICES;
	public static final int LOCATOR_COLOR_CHOICES = R.array.LOCATOR_COLOR_CHOICES;
	public static final int LOCATOR_COLORS = R.array.LOCATOR_COLORS;
}
