package com.tallavia.iris.settings;

import com.tallavia.prodigi.common.menu.MenuController;
import com.tallavia.prodigi.common.menu.items.MenuAction;
import com.tallavia.prodigi.common.menu.items.SubMenu;

final class RestoreFactoryConfirmAction implements MenuAction {
	final RestoreFactoryItem item;
	final MenuController menu;
	final SubMenu parentMenu;

	RestoreFactoryConfirmAction(final RestoreFactoryItem item,
			final MenuController menu, final SubMenu parentMenu) {
		this.item = item;
		this.menu = menu;
		this.parentMenu = parentMenu;
	}

	@Override
	public final void execute() {
		// Shows the parent sub menu directly instead of calling goBack.
		this.menu.show(this.parentMenu);
	}
}
