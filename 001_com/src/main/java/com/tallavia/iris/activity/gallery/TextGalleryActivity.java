package com.tallavia.iris.activity.gallery;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;

import com.tallavia.iris.activity.R;
import com.tallavia.iris.application.IrisApplication;
import com.tallavia.iris.carousel.CarouselItem;
import com.tallavia.iris.carousel.TextItem;
import com.tallavia.iris.clipboard.ClipboardReader;
import com.tallavia.iris.file.FileExtensions;
import com.tallavia.iris.ocr.serialization.PageSegmentationSerializer;
import com.tallavia.iris.settings.AppInfo;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Gallery of the texts: the paste item, which saves the clipboard's text as a new text, then the
 * texts, newest first.
 */
public class TextGalleryActivity extends GalleryActivity {

	static final File textFolder = new File(IrisApplication.textFolder);

	ClipboardReader clipboardReader;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		clipboardReader = new ClipboardReader(this);
		textFolder.mkdirs();
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// The text viewer (opened by TextItem) returns the text's file and the rect of the word
		// where reading stopped: the text reopens there.
		if (requestCode == 102 && data != null && data.hasExtra("filename")) {
			new PageSegmentationSerializer().serializeLastRect((Rect) data.getParcelableExtra("CurrentWordRect"),
					data.getStringExtra("filename"), AppInfo.getOwnVersion());
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected File getFolder() {
		return textFolder;
	}

	@Override
	protected int getExpectedItemCount() {
		final File[] files = listGalleryFiles(textFolder);
		return 1 + (files == null ? 0 : files.length);
	}

	@Override
	protected String[] getExtensions() {
		return FileExtensions.TXT_EXTENSIONS;
	}

	@Override
	public String getScreenTitle() {
		return IrisApplication.getInstance().getMessage(R.string.app_text_name).text;
	}

	@Override
	public void setItems(final List<CarouselItem> items) {
		items.add(new TextGalleryPasteItem(this));
		final File[] files = listGalleryFiles(textFolder);
		if (files != null) {
			Arrays.sort(files, Collections.reverseOrder());
			for (final File file : files) {
				items.add(new TextItem(file, this));
			}
		}
	}
}
