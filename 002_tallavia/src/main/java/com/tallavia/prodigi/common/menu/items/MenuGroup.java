package com.tallavia.prodigi.common.menu.items;

import com.tallavia.prodigi.common.message.OcrMessage;

/**
 * A group of menu entries under a title.
 */
public class MenuGroup {

	protected OcrMessage title;

	public MenuGroup(final OcrMessage title) {
		this.title = title;
	}

	public OcrMessage getTitle() {
		return title;
	}

	/**
	 * The message that announces the group: its title unless a group says more.
	 */
	public OcrMessage getMessage() {
		return getTitle();
	}
}
