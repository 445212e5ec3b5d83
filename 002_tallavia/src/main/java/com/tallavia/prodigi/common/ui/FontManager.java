package com.tallavia.prodigi.common.ui;

import android.graphics.Typeface;
import android.preference.PreferenceManager;

import com.tallavia.prodigi.common.application.CommonApplication;
import com.tallavia.prodigi.common.preferences.items.FontSize;

/**
 * The font size that the settings hold ("fontSizePreferences", medium large unless set).
 */
public final class FontManager {

	private static final FontManager instance = new FontManager();

	/**
	 * The regular face of the font, at every size: the system's, as no font file is named.
	 */
	public static final Face REGULAR = new Face(Typeface.DEFAULT);

	public static final class Face {
		public final Typeface typeface;

		Face(final Typeface typeface) {
			this.typeface = typeface;
		}
	}

	private FontManager() {
	}

	public static FontManager getInstance() {
		return instance;
	}

	public FontSize getCurrentFont() {
		final int index = PreferenceManager.getDefaultSharedPreferences(CommonApplication.getContext())
				.getInt("fontSizePreferences", FontSize.MEDIUM_LARGE.ordinal());
		return FontSize.values()[index >= 0 && index < FontSize.values().length ? index : FontSize.MEDIUM_LARGE.ordinal()];
	}
}
