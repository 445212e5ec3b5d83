/*
 * Menu entry for one move destination: it shows the given message, and its click action is an
 * ItemMoveConfirmAction bound to the given path.
 */
package com.tallavia.iris.activity.gallery;

import com.tallavia.prodigi.common.menu.items.ActionItem;
import com.tallavia.prodigi.common.message.OcrMessage;

final class ItemMoveMenu
					   extends
							   ActionItem {
	final ItemActionMenuActivity	activity;

	ItemMoveMenu(ItemActionMenuActivity activity, OcrMessage message, String path) {
		super(message);
		this.activity = activity;
		this.clickAction = new ItemMoveConfirmAction(this, activity, path);
	}

}
