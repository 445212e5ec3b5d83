/*
 * Gives press feedback on a tile: on touch down it paints the tile's box a colour halfway between
 * the palette's background and foreground, and on release or cancel it calls applyStyle to restore
 * the normal look.
 */
package com.tallavia.iris.simpleMode;

import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;

import com.tallavia.prodigi.common.preferences.items.ColorPalette;
import com.tallavia.prodigi.common.ui.Themes;

final class TouchFeedbackListener implements View.OnTouchListener {

	final MenuItem item;

	TouchFeedbackListener(final MenuItem item) {
		this.item = item;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				/* PRESSED */
				MenuItem item = this.item;
				ColorPalette theme = Themes.getCurrentPalette();
				// A fraction of 0.5 blends the two palette colours evenly; the cast expects the
				// evaluator to return an Integer colour.
				int color = (Integer) Themes.colorEvaluator.evaluate(0.5f, theme.getBackgroundColor(), theme.getForegroundColor());
				GradientDrawable gradientDrawable = new GradientDrawable();
				gradientDrawable.setShape(GradientDrawable.RECTANGLE);
				// Matches the shape and radius used in applyStyle, so only the colour changes
				// while pressed.
				gradientDrawable.setCornerRadius(80f);
				gradientDrawable.setColor(color);
				item.box.setBackground(gradientDrawable);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				/* UNPRESSED */
				this.item.applyStyle();
				break;
		}
		// Returning false leaves the event unconsumed, so the click and long-click listeners still
		// get it.
		return false;
	}

}
