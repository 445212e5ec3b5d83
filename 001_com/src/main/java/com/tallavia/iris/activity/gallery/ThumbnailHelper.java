/*
 * Static helpers for image thumbnails. Generation decodes an image, crops and scales it to 600 by
 * 800, and saves the result as JPEG. A thumbnail's file is the image path with .thumb appended.
 */
package com.tallavia.iris.activity.gallery;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.util.Log;

import com.tallavia.iris.file.BitmapSaver;
import com.tallavia.iris.file.FileSaveWaiter;
import com.tallavia.iris.observer.FileWatcher;

import java.io.File;

public class ThumbnailHelper {

	private static final String	LOG_TAG	= ThumbnailHelper.class.getName();

	public static void generateThumbnail(String imagePath, String thumbPath) {
		FileWatcher fw;
		Bitmap largeImage;

		// The decode is repeated until the watcher sees no change during decoding; if a writer had
		// opened the file, it first waits for the save to finish.
		while (true) {
			fw = new FileWatcher(imagePath);
			fw.startWatching();

			largeImage = BitmapFactory.decodeFile(imagePath);

			fw.stopWatching();
			// Decode again if the file changed while it was being decoded
			if (!fw.changed) {
				break;
			}
			if (fw.openedForWriting) {
				FileSaveWaiter.waitUntilSaved(new File(imagePath));
			}
		}

		// A null decode, for example from a missing or unreadable file, is logged and produces no
		// thumbnail.
		if (largeImage == null) {
			Log.e(LOG_TAG, "Cannot decode file: " + imagePath);
			return;
		}

		// extractThumbnail center-crops to 600x800, and the full-size bitmap is recycled right
		// away to free its memory.
		Bitmap scaledBitmap = ThumbnailUtils.extractThumbnail(largeImage, 600, 800);
		largeImage.recycle();
		if (null == scaledBitmap) {
			Log.e(LOG_TAG, "Cannot extract thumbnail for: " + imagePath);
			return;
		}

		BitmapSaver.saveJpeg(scaledBitmap, thumbPath);

		scaledBitmap.recycle();
	}

	public static File thumbnailFileFor(File f) {
		// For example, /x/a.jpg maps to /x/a.jpg.thumb.
		String absolutePath = f.getAbsolutePath();
		return new File(absolutePath + ".thumb");
	}

	/**
	 * Deletes exactly the file passed in, when it exists; it does not apply thumbnailFileFor.
	 */
	public static void deleteThumbnail(File f) {
		if (f.exists()) {
			f.delete();
		}
	}
}
