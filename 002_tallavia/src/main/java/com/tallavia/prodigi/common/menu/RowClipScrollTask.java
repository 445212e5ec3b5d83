package com.tallavia.prodigi.common.menu;

/**
 * Task to conditionally scroll a number of pixels in the list.
 * 
 */
final class RowClipScrollTask implements Runnable {
	/** List view to operate on. */
	final MenuListView listView;

	/** Additional scroll distance. */
	final int offset;

	/**
	 * Create a row-clipping scroll task.
	 * 
	 * @param targetView view to scroll
	 * @param offsetDueToScroll scroll distance
	 */
	RowClipScrollTask(final MenuListView targetView, final int offsetDueToScroll) {
		listView = targetView;
		offset = offsetDueToScroll;
	}

	@Override
	public final void run() {
		final MenuListView listView1 = listView;
		// Lists with header rows are never snapped.
		if (listView1.headerCount == 0) {
			// Duration grows with distance. For example, a 30 px snap with a factor of 5 takes 150
			// ms.
			final int scrollSpeed =
				(int) Math.abs(MenuListView.scrollFactor * offset);
			listView1.smoothScrollBy(offset, scrollSpeed);
		}
	}
}
