/*
 * Handles the "no" answer of the gallery-delete question by calling goBack on the menu controller,
 * leaving every file in place.
 */
package com.tallavia.iris.settings;

import com.tallavia.prodigi.common.menu.MenuController;
import com.tallavia.prodigi.common.menu.items.MenuAction;

final class DeleteGalleryCancelAction implements MenuAction {
	final DeleteGalleryItem item;
	final MenuController menu;

	DeleteGalleryCancelAction(DeleteGalleryItem item, MenuController menu) {
		this.item = item;
		this.menu = menu;
	}

	@Override
	public final void execute() {
		this.menu.goBack();
	}
}
