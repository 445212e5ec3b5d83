/*
 * OK action of the restore-done dialog. It navigates to the parent group given at construction
 * instead of calling goBack, so the user lands on that group after a restore.
 */
package com.tallavia.iris.settings;

import com.tallavia.prodigi.common.menu.MenuController;
import com.tallavia.prodigi.common.menu.items.MenuAction;
import com.tallavia.prodigi.common.menu.items.MenuGroup;

final class RestoreFactoryConfirmAction implements MenuAction {
	final RestoreFactoryItem item;
	final MenuController menu;
	final MenuGroup parentMenu;

	RestoreFactoryConfirmAction(final RestoreFactoryItem item,
			final MenuController menu, final MenuGroup parentMenu) {
		this.item = item;
		this.menu = menu;
		this.parentMenu = parentMenu;
	}

	@Override
	public final void execute() {
		this.menu.navigateTo(this.parentMenu);
	}
}
