package com.tallavia.iris.activity.gallery;

import com.tallavia.prodigi.common.menu.item.ActionMenuItem;
import com.tallavia.prodigi.common.message.OcrMessage;

final class ItemMoveMenu
					   extends
							   ActionMenuItem {
	final ItemActionMenuActivity	activity;

	ItemMoveMenu(ItemActionMenuActivity activity, OcrMessage message, String path) {
		super(message);
		this.activity = activity;
		// The confirm action reaches the activity through this item, so the field is set first.
		this.action = new ItemMoveConfirmAction(this, activity, path);
	}

}
