package com.tallavia.prodigi.common.ui;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.tallavia.prodigi.common.preferences.items.ColorPalette;
import com.tallavia.prodigi.common.preferences.items.ColorScheme;

/**
 * The colours and backgrounds of the current colour scheme. A selected item is drawn in the
 * scheme's colours swapped.
 */
public final class Themes {

	private Themes() {
	}

	public static ColorPalette getCurrentPalette() {
		return ColorScheme.current();
	}

	public static Drawable getBackgroundDrawable(final ColorPalette palette) {
		return new ColorDrawable(palette.getBackgroundColor());
	}

	public static int getSelectionColor(final ColorPalette palette) {
		return palette.getForegroundColor();
	}

	public static Drawable getSelectionDrawable(final ColorPalette palette) {
		return new ColorDrawable(getSelectionColor(palette));
	}
}
