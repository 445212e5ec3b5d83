package com.tallavia.prodigi.common.ui;

import com.tallavia.prodigi.common.preferences.items.ColorScheme;

/**
 * Colours derived from a colour scheme.
 */
public final class ThemeColors {

	private ThemeColors() {
	}

	/**
	 * Titles stand on the scheme's focus background.
	 */
	public static int getTitleBackground(final ColorScheme scheme) {
		return scheme.focusBackgroundColor;
	}
}
