/*
 * Builds the language menu from AppSettings.languageSetting. The base class adds one item per
 * choice, each created as a LanguageMenuItem, and an action item is added after them that opens
 * the language download screen.
 */
package com.tallavia.iris.preferences;

import com.tallavia.iris.activity.R;
import com.tallavia.prodigi.common.message.OcrMessage;
import com.tallavia.prodigi.common.menu.ItemAction;
import com.tallavia.prodigi.common.menu.items.ActionItem;
import com.tallavia.prodigi.common.menu.items.MenuItem;
import com.tallavia.prodigi.common.menu.items.MenuListBase;

/**
 * Language menu built from the language setting's choices, with an extra entry that leads to
 * downloading another language.
 */
public class LanguageMenu extends MenuListBase {

	public LanguageMenu() {
		super(AppSettings.getInstance().languageSetting);
	}

	@Override
	protected void addMenuItems() {
		// The base items must be added first so the download entry ends up last in the menu.
		super.addMenuItems();

		ActionItem other = new ActionItem(R.string.language_update_other_language);
		other.clickAction = new OtherLanguageAction(this);
		add(other);
	}

	@Override
	protected MenuItem createItem(OcrMessage message, int position, ItemAction action) {
		return new LanguageMenuItem(this, message, position, action);
	}
}
