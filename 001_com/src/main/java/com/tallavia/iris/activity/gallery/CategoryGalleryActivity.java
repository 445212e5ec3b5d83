/*
 * Builds a category folder's carousel items, sorting the listed images and page folders by name in
 * descending order. A page folder becomes a menu item that opens DocumentGalleryActivity on that
 * folder, and any other file becomes an image item. The folder is listed once for the expected
 * count and again when the items are built.
 */
package com.tallavia.iris.activity.gallery;

import android.content.Intent;

import com.tallavia.iris.carousel.CarouselItem;
import com.tallavia.iris.carousel.ImageItem;
import com.tallavia.iris.file.FileExtensions;
import com.tallavia.iris.file.FileUtils;
import com.tallavia.iris.ocr.serialization.PageSegmentationSerializer;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Gallery of one category ("FolderPath", titled "FolderName"): its images and documents, newest
 * first. A "FileName" extra names the item to start on.
 */
public class CategoryGalleryActivity extends GalleryActivity {

	protected final PageSegmentationSerializer serializer = new PageSegmentationSerializer();

	@Override
	protected File getFolder() {
		return new File(getIntent().getStringExtra("FolderPath"));
	}

	@Override
	protected int getExpectedItemCount() {
		final File[] files = FileUtils.listImagesAndPageDirectories(getFolder());
		return files == null ? 0 : files.length;
	}

	@Override
	protected String[] getExtensions() {
		return FileExtensions.IMAGE_EXTENSIONS;
	}

	@Override
	public String getScreenTitle() {
		return getIntent().getStringExtra("FolderName");
	}

	@Override
	public void setItems(final List<CarouselItem> items) {
		final File folder = getFolder();
		File[] files = FileUtils.listImagesAndPageDirectories(folder);
		// Empty images are deleted first, and when deleteEmptyImages reports a change, the folder
		// is listed again so that removed files do not become items.
		if (FileUtils.deleteEmptyImages(folder, files)) {
			files = FileUtils.listImagesAndPageDirectories(folder);
		}
		if (files == null) {
			return;
		}
		Arrays.sort(files, Collections.reverseOrder());
		final String start = getIntent().getStringExtra("FileName");
		for (final File file : files) {
			if (file.getName().equals(start)) {
				// The position is read before the item is added, so it is that item's index; with
				// no match, position keeps its earlier value.
				position = items.size();
			}
			if (file.isDirectory()) {
				final Intent intent = new Intent(this, DocumentGalleryActivity.class);
				intent.putExtra("FolderPath", file.getPath());
				items.add(new CategoryDocumentMenuItem(this, this, intent, serializer, file.getName(), file.getPath()));
			} else {
				items.add(new ImageItem(file, this));
			}
		}
	}
}
