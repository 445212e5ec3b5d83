/*
 * Shows the distance camera folder, named by IrisApplication, as image items sorted by name in
 * descending order. listGalleryFiles is called twice: once for the expected count and again when
 * the items are built.
 */
package com.tallavia.iris.activity.gallery;

import com.tallavia.iris.activity.R;
import com.tallavia.iris.application.IrisApplication;
import com.tallavia.iris.carousel.CarouselItem;
import com.tallavia.iris.carousel.ImageItem;
import com.tallavia.iris.file.FileExtensions;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Gallery of the distance camera's pictures, newest first.
 */
public class DistanceGalleryActivity extends GalleryActivity {

	@Override
	protected File getFolder() {
		return new File(IrisApplication.getDistanceFolder());
	}

	@Override
	protected int getExpectedItemCount() {
		final File[] files = listGalleryFiles(getFolder());
		return files == null ? 0 : files.length;
	}

	@Override
	protected String[] getExtensions() {
		return FileExtensions.IMAGE_EXTENSIONS;
	}

	@Override
	public String getScreenTitle() {
		return IrisApplication.getInstance().getMessage(R.string.app_distance_name).text;
	}

	@Override
	public void setItems(final List<CarouselItem> items) {
		final File[] files = listGalleryFiles(getFolder());
		// A null listing adds no items, matching the expected count of 0.
		if (files != null) {
			Arrays.sort(files, Collections.reverseOrder());
			for (final File file : files) {
				items.add(new ImageItem(file, this));
			}
		}
	}
}
