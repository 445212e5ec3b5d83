/*
 * Lists the folder item's page pictures in the background, sorts them by path so the first one is
 * used, makes its thumbnail file when absent, and loads that file with bounds for the item's icon
 * size. On the UI thread the item then shows the picture and its task field is cleared, letting
 * FolderItem start another load.
 */
package com.tallavia.iris.carousel;

import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;

import com.tallavia.iris.activity.gallery.ThumbnailHelper;
import com.tallavia.iris.application.IrisApplication;
import com.tallavia.iris.file.FileUtils;

import java.io.File;
import java.util.Arrays;

/**
 * Loads the picture of a folder item's first page, making its thumbnail when none is cached.
 */
public final class ThumbnailTask extends AsyncTask<Object, Void, BitmapDrawable> {

	final FolderItem item;

	private ThumbnailTask(final FolderItem item) {
		this.item = item;
	}

	public ThumbnailTask(final FolderItem item, final byte unused) {
		this(item);
	}

	@Override
	protected BitmapDrawable doInBackground(final Object... params) {
		final File[] pages = FileUtils.listPageImages(item.getFolder());
		if (pages == null || pages.length == 0) {
			return null;
		}
		Arrays.sort(pages);
		final File thumbFile = ThumbnailHelper.thumbnailFileFor(pages[0]);
		if (!thumbFile.exists()) {
			ThumbnailHelper.generateThumbnail(pages[0].getAbsolutePath(), thumbFile.getAbsolutePath());
		}
		final BitmapDrawable drawable = new BitmapDrawable(IrisApplication.getAppResources(), thumbFile.getAbsolutePath());
		// A file that does not decode leaves the bitmap null, and returning null keeps the item's
		// icon.
		if (drawable.getBitmap() == null) {
			return null;
		}
		drawable.setBounds(BaseCarouselItem.computeBounds(item.size, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()));
		return drawable;
	}

	@Override
	protected void onPostExecute(final BitmapDrawable result) {
		if (result != null) {
			item.setThumbnail(result);
		}
		// Cleared on failure too, so a later preview request retries while no thumbnail is set.
		item.thumbnailTask = null;
	}
}
