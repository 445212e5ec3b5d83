/*
 * Handles the "no" answer of the factory-restore question by going back one menu level without
 * changing any setting.
 */
package com.tallavia.iris.settings;

import com.tallavia.prodigi.common.menu.MenuController;
import com.tallavia.prodigi.common.menu.items.MenuAction;

final class RestoreFactoryCancelAction implements MenuAction {

	final RestoreFactoryItem item;
	final MenuController menu;

	RestoreFactoryCancelAction(RestoreFactoryItem item,
			MenuController menu) {
		this.item = item;
		this.menu = menu;
	}

	@Override
	public final void execute() {
		this.menu.goBack();
	}
}
