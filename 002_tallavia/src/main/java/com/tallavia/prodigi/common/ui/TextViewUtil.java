package com.tallavia.prodigi.common.ui;

import android.util.TypedValue;
import android.widget.TextView;

/**
 * Sets text sizes from the font sizes of the settings.
 */
public final class TextViewUtil {

	private TextViewUtil() {
	}

	public static void setTextSize(final TextView view, final float size, final ScaleMode mode) {
		if (ScreenInfo.height == 0) {
			UiConfig.init();
		}
		view.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenInfo.height / size);
	}
}
