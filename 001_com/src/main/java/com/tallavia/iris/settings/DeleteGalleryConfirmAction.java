/*
 * Handles the "yes" answer of the gallery-delete question. It passes the images, text and distance
 * folders to FileDeleter, all synchronously on the calling thread. Only after that does it go back
 * one menu level.
 */
package com.tallavia.iris.settings;

import com.tallavia.iris.application.IrisApplication;
import com.tallavia.iris.file.FileDeleter;
import com.tallavia.prodigi.common.menu.MenuController;
import com.tallavia.prodigi.common.menu.items.MenuAction;

import java.io.File;

final class DeleteGalleryConfirmAction implements MenuAction {
	final DeleteGalleryItem item;
	final MenuController menu;

	DeleteGalleryConfirmAction(final DeleteGalleryItem item,
			final MenuController menu) {
		this.item = item;
		this.menu = menu;
	}

	@Override
	public final void execute() {
		// The images folder goes through deleteTarget, while the text and distance folders go
		// through deleteContents.
		new FileDeleter(new File(IrisApplication.imagesFolder)).deleteTarget();
		new FileDeleter(new File(IrisApplication.textFolder)).deleteContents();
		new FileDeleter(new File(IrisApplication.getDistanceFolder()))
				.deleteContents();
		this.menu.goBack();
	}
}
