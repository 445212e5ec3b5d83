/*
 * Yes/no question for restoring factory settings, wiring three actions. Yes runs
 * RestoreFactoryAction, which may show resultDialog. The dialog's OK runs
 * RestoreFactoryConfirmAction to return to parentMenu. No runs RestoreFactoryCancelAction to go
 * back.
 */
package com.tallavia.iris.settings;

import com.tallavia.iris.activity.R;
import com.tallavia.prodigi.common.menu.MenuController;
import com.tallavia.prodigi.common.menu.items.MessageItem;
import com.tallavia.prodigi.common.menu.items.QuestionItem;
import com.tallavia.prodigi.common.menu.items.MenuGroup;

public final class RestoreFactoryItem extends QuestionItem {
	public MenuController menu;
	MenuGroup parentMenu;
	RestoreListener callback;
	/**
	 * Built once in the constructor and read by RestoreFactoryAction through the item. Each
	 * restore that leaves the sound setting unchanged adds this same object to the menu again.
	 */
	public MessageItem resultDialog;

	public RestoreFactoryItem(final MenuController menu,
			final MenuGroup parentMenu, final RestoreListener callback) {
		super(R.string.settings_restoreFactory_sub_cat,
				R.string.settings_restoreFactory_question,
				R.string.settings_yes, R.string.settings_no);
		this.menu = menu;
		this.parentMenu = parentMenu;
		this.callback = callback;

		this.resultDialog = new MessageItem(
				R.string.settings_restoreFactory_done,
				R.string.settings_ok);
		this.resultDialog.setOkAction(new RestoreFactoryConfirmAction(this, menu,
				parentMenu));

		this.setYesAction(new RestoreFactoryAction(this, menu, callback));
		this.setNoAction(new RestoreFactoryCancelAction(this, menu));
	}
}
