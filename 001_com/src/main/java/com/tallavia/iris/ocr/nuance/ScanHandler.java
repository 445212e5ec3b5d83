/*
 * Runs scanner messages only when the engine's moreImage() is false; a background-check message
 * starts a full scan, and a File message queues that image or its folder's first unprocessed
 * image.
 */
package com.tallavia.iris.ocr.nuance;

import android.os.Message;

import java.io.File;

final class ScanHandler extends com.bralezo.WeakHandler<FolderImageScanner> {

	public ScanHandler(final FolderImageScanner parent) {
		super(parent);
	}

	@Override
	public final void handleMessage(final Message msg, final FolderImageScanner parent) {
		if (parent.ocrEngine.moreImage()) {
			return;
		}

		// 1 is the scanner's background check message
		if (msg.what == 1) {
			parent.checkForBackground(null);
		} else if (msg.obj instanceof File) {
			final File backgroundImage = (File)msg.obj;
			String backgroundImagePath = null;
			// A folder comes from the debounced document path in onFileEvent.
			if (backgroundImage.isDirectory()) {
				backgroundImagePath = FolderImageScanner.getFirstImageInDir(backgroundImage);
			} else {
				if (FolderImageScanner.isProcessed(backgroundImage)) {
					return;
				}
				backgroundImagePath = backgroundImage.getAbsolutePath();
			}
			if (backgroundImagePath != null) {
				parent.setNextImage(backgroundImagePath);
			}
		}
	}
}
