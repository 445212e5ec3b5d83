package com.tallavia.prodigi.common.ui;

import android.graphics.Paint;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Sizes a view's text so that one line of it fits a width.
 */
public final class TextFitter {

	private TextFitter() {
	}

	/**
	 * Sets the largest text size, up to maxSize pixels, at which the text measures no more than
	 * maxWidth pixels; the view's text itself is left as it is.
	 */
	public static void fit(final TextView view, final String text, final float maxSize, final int maxWidth) {
		final Paint paint = new Paint(view.getPaint());
		float size = maxSize;
		paint.setTextSize(size);
		while (size > 1 && paint.measureText(text) > maxWidth) {
			size--;
			paint.setTextSize(size);
		}
		view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}
}
