package com.tallavia.prodigi.common.menu;

import android.view.View;

/**
 * Simple task to reset the background of a tapped view.
 */
final class HighlightResetTask implements Runnable {
	/** Owning listener. */
	final HighlightTouchListener owner;

	/** View to reset. */
	final View view;

	/**
	 * Create a highlight reset task.
	 * 
	 * @param listener owning listener
	 * @param target view to reset
	 */
	HighlightResetTask(final HighlightTouchListener listener, final View target) {
		owner = listener;
		view = target;
	}

	@Override
	public final void run() {
		// Resets only while the selection drawable is still set, so a background changed in the
		// meantime is kept.
		if (view.getBackground() == owner.listView.selectionDrawable) {
			view.setBackground(owner.listView.backgroundDrawable);
		}
	}
}
