/*
 * Runnable that asks the document gallery's updater to refresh whichever item is current at the
 * moment it runs.
 */
package com.tallavia.iris.activity.gallery;

final class DocumentGalleryRefreshRunnable
										  implements
										  Runnable {

	final DocumentGalleryActivity	activity;

	DocumentGalleryRefreshRunnable(DocumentGalleryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.updater.update(activity.getCurrentItem());
	}

}
