package com.tallavia.prodigi.common.menu;

/**
 * Generic provider of touch listeners.
 */
public interface TouchListenerProvider {
	/**
	 * Return an appropriate touch listener for this object.
	 * 
	 * @return touch listener
	 */
	HighlightTouchListener getTouchListener();
}
