package com.tallavia.prodigi.common.ui;

import android.graphics.Rect;

/**
 * The sizes that the carousel screens lay out from: one page (an item's picture over its title)
 * is three fifths of the screen's height wide and four fifths of it high.
 */
public final class DisplayInfo {

	public Rect getItemBounds() {
		if (ScreenInfo.height == 0) {
			UiConfig.init();
		}
		return new Rect(0, 0, ScreenInfo.height * 3 / 5, ScreenInfo.height * 4 / 5);
	}
}
