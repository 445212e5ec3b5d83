package com.tallavia.iris.activity.gallery;

import android.os.Bundle;

import com.tallavia.iris.carousel.CarouselItem;
import com.tallavia.iris.carousel.ImageItem;
import com.tallavia.iris.file.FileExtensions;
import com.tallavia.iris.file.FileUtils;
import com.tallavia.iris.ocr.serialization.DocumentIndex;
import com.tallavia.iris.ocr.serialization.PageSegmentationSerializer;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * Gallery of a document's pages ("FolderPath"), in page order, titled from the document's index.
 * It starts on the page last left and remembers it on leaving.
 */
public class DocumentGalleryActivity extends GalleryActivity {

	final PageSegmentationSerializer serializer = new PageSegmentationSerializer();

	/** The document's index, in its folder */
	File documentFile;

	String title;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		documentFile = new File(getIntent().getStringExtra("FolderPath"), "index.xml");
		new DocumentTitleLoader(this).run();
		if (title.isEmpty()) {
			title = getFolder().getName();
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onPause() {
		// Saved on this thread, where the gallery that comes back reads the index, so that no read meets it half written.
		new DocumentLastPageSaver(this).run();
		super.onPause();
	}

	@Override
	protected File getFolder() {
		return documentFile.getParentFile();
	}

	@Override
	protected int getExpectedItemCount() {
		final File[] pages = FileUtils.listPageImages(getFolder());
		return pages == null ? 0 : pages.length;
	}

	@Override
	protected String[] getExtensions() {
		return FileExtensions.IMAGE_EXTENSIONS;
	}

	@Override
	public String getScreenTitle() {
		return title;
	}

	@Override
	public void setItems(final List<CarouselItem> items) {
		final File[] pages = FileUtils.listPageImages(getFolder());
		if (pages == null) {
			return;
		}
		Arrays.sort(pages);
		for (final File page : pages) {
			items.add(new ImageItem(page, this));
		}
		// The first load starts on the page last left.
		final DocumentIndex index = serializer.unserializeDocIndex(documentFile.getAbsolutePath());
		if (position == 0 && previousPosition == -1 && index.lastPage > 0) {
			position = Math.min(index.lastPage, items.size()) - 1;
		}
	}
}
