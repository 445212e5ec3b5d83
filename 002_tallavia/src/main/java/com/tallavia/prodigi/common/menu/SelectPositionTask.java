package com.tallavia.prodigi.common.menu;

/**
 * Task that sets the selected item of the list once it runs on the list's message queue.
 * 
 */
final class SelectPositionTask implements Runnable {
	/** Owning view. */
	final MenuView menuView;

	/** Position to set. */
	final int position;

	/**
	 * Create a select-position task.
	 * 
	 * @param parent owning view
	 * @param selection selection position
	 */
	SelectPositionTask(final MenuView parent, final int selection) {
		menuView = parent;
		position = selection;
	}

	@Override
	public final void run() {
		// Posted, so it runs after the list has handled the preceding setItems. The position
		// already includes the scroll offset.
		menuView.listView.setSelection(position);
	}
}
