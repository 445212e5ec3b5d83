/*
 * Runnable behind the text gallery's paste item. It turns clipboard text into a page and makes
 * that page the restored OCR result. It then saves the text to a new file in the background and
 * opens the text viewer on that file.
 */
package com.tallavia.iris.activity.gallery;

import android.content.Intent;
import android.graphics.Rect;

import com.tallavia.iris.activity.TextViewerActivity;
import com.tallavia.iris.file.ImageFileNamer;
import com.tallavia.iris.ocr.OcrAccResultRestored;
import com.tallavia.iris.ocr.segmentation.Page;
import com.tallavia.iris.preferences.AppSettings;

final class PasteTextRunnable
							 implements
							 Runnable {

	final TextGalleryActivity	activity;

	PasteTextRunnable(TextGalleryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		String content = activity.clipboardReader.getClipboardText();
		Page page = Page.create(content, false, true);
		OcrAccResultRestored ocrResultRestored = OcrAccResultRestored.getInstance();
		ocrResultRestored.set(page);

		// The current word and page settings are reset before the viewer is opened on the new
		// page.
		AppSettings.getInstance().currentWordSetting.reset();
		AppSettings.getInstance().currentPageSetting.reset();

		String shortText = page.getDescriptiveWord();
		// The file name comes from the page's descriptive word, placed in the text folder with a
		// .txt extension.
		String filename = ImageFileNamer.nextFileName(TextGalleryActivity.textFolder, "", shortText, ".txt");

		// SaveTextTask runs as an AsyncTask, so execute returns at once and the viewer may start
		// before the file is written.
		new SaveTextTask(activity).execute(content,
				page,
				shortText,
				filename);

		Intent intent = new Intent(activity, TextViewerActivity.class);
		intent.putExtra("filename", filename);
		intent.putExtra("ReadFromCurrentWord", false);
		intent.putExtra("pastedText", true);
		intent.putExtra("CurrentWordRect", new Rect(0, 0, 0, 0));
		// The viewer's result returns to the text gallery under request code 102.
		activity.startActivityForResult(intent, 102);
	}

}
