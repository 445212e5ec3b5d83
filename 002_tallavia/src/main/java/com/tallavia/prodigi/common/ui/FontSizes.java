package com.tallavia.prodigi.common.ui;

import com.tallavia.prodigi.common.preferences.items.FontSize;

/**
 * The font size of the settings in pixels: the screen's height divided by the size's divisor, as
 * TextViewUtil sizes text.
 */
public final class FontSizes {

	private static final FontSizes instance = new FontSizes();

	private FontSizes() {
	}

	public static FontSizes getInstance() {
		return instance;
	}

	public FontConfig getCurrent() {
		if (ScreenInfo.height == 0) {
			UiConfig.init();
		}
		final FontSize current = FontManager.getInstance().getCurrentFont();
		return new FontConfig((float) ScreenInfo.height / current.size, current.regular);
	}
}
