package com.tallavia.prodigi.common.menu;

/**
 * Listener invoked when the scrolling of a MenuListView settles and an item ends up fully
 * visible within the view.
 * 
 */
interface PositionListener {
	/**
	 * Action to be executed when the currently selected menu item changes.
	 * 
	 * @param position absolute position of the new item in the list
	 */
	void onPositionChanged(int position);
}
