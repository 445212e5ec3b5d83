/*
 * Watches one image path for MOVE_SELF only; when the file itself is moved away, it logs and sets
 * the abort flag on the owning recognizer. Other events are ignored.
 */
package com.tallavia.iris.ocr.nuance;

import android.os.FileObserver;
import android.util.Log;

// Aborts the recognition when the watched image file is moved away
final class ImageDeletionObserver extends FileObserver {

	final NuanceOcr nuanceOcr;
	public ImageDeletionObserver(final NuanceOcr nuanceOcr, final ImageRequest imageRequest) {
		super(imageRequest.imagePath, MOVE_SELF);
		this.nuanceOcr = nuanceOcr;
	}

	@Override
	public final void onEvent(final int event, final String path) {
		switch (event) {
		case MOVE_SELF:
			Log.d(nuanceOcr.TAG, "NuanceOcr: abort recognition since the file has been deleted");
			nuanceOcr.setAbort(true);
			break;
		default:
		}
	}

}
