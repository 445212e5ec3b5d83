package com.tallavia.prodigi.common.ui;

import android.animation.ArgbEvaluator;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.tallavia.prodigi.common.preferences.items.ColorPalette;
import com.tallavia.prodigi.common.preferences.items.ColorScheme;

/**
 * The colours and backgrounds of the current colour scheme. A selected item is drawn in the
 * scheme's colours swapped.
 */
public final class Themes {

	/**
	 * Blends two colours, for a colour between a palette's two.
	 */
	public static final ArgbEvaluator colorEvaluator = new ArgbEvaluator();

	private Themes() {
	}

	/**
	 * @return true if the palette draws on a dark background
	 */
	public static boolean isDark(final ColorPalette palette) {
		return Color.luminance(palette.getBackgroundColor()) < 0.5f;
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

	/**
	 * @return the colour with its alpha replaced, from 0 (clear) to 255 (opaque)
	 */
	public static int withAlpha(final int color, final int alpha) {
		return (color & 0x00ffffff) | (alpha << 24);
	}

	public static Drawable getSelectionDrawable(final ColorPalette palette) {
		return new ColorDrawable(getSelectionColor(palette));
	}
}
