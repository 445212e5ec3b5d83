package com.tallavia.prodigi.common.menu;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that briefly highlights the touched view.
 */
public class HighlightTouchListener implements View.OnTouchListener {
	/** Reference to the given list view. */
	final MenuListView listView;

	/**
	 * Create a highlight touch listener.
	 * 
	 * @param focusableView list view
	 */
	public HighlightTouchListener(final MenuListView focusableView) {
		listView = focusableView;
	}

	@Override
	public boolean onTouch(final View v, final MotionEvent event) {
		// Returns false so the touch still reaches normal click handling. The highlight is undone
		// 250 ms later.
		v.setBackground(listView.selectionDrawable);
		v.postDelayed(new HighlightResetTask(this, v), 250);

		return false;
	}

	/**
	 * Apply this touch listener to a view.
	 * 
	 * @param v View to highlight
	 */
	public final void applyHighlight(final View v) {
		// Starts on the plain background, so the reset task's identity check can tell highlighted
		// rows apart.
		v.setBackground(listView.backgroundDrawable);
		v.setOnTouchListener(this);
	}
}
