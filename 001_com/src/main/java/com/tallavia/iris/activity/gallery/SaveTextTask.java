/*
 * Background task that writes pasted text to the given file as UTF-8, saves the page's title data,
 * then empties the clipboard. Its parameters are positional: content, page, short text, file name.
 */
package com.tallavia.iris.activity.gallery;

import android.content.ClipData;
import android.os.AsyncTask;

import com.tallavia.iris.clipboard.ClipboardReader;
import com.tallavia.iris.ocr.segmentation.Page;
import com.tallavia.iris.settings.AppInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

final class SaveTextTask
					   extends
					   AsyncTask<Object, Void, Void> {

	final TextGalleryActivity	activity;

	SaveTextTask(TextGalleryActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Void doInBackground(Object... params) {
		String content = (String) params[0];
		Page page = (Page) params[1];
		String shortText = (String) params[2];
		String filename = (String) params[3];
		FileOutputStream outputStream = null;
		try {
			File file = new File(filename);
			// createNewFile returns false if the file already exists; the FileOutputStream then
			// truncates and overwrites it.
			file.createNewFile();
			outputStream = new FileOutputStream(file);
			OutputStreamWriter outputStreamWriter = new OutputStreamWriter(outputStream, "UTF-8");
			outputStreamWriter.append(content);
			outputStreamWriter.close();
			outputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			// The finally block closes the stream on every path; on success this is a second
			// close, which FileOutputStream ignores.
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException ignored) {
				}
			}
		}

		// The title is saved only after the text file has been written.
		page.saveTitle(shortText, filename, AppInfo.getOwnVersion());
		// Empty the clipboard once the pasted text is saved
		ClipboardReader clipboardReader = activity.clipboardReader;
		ClipData emptyClip = ClipData.newPlainText("empty text", "");
		clipboardReader.clipboardManager.setPrimaryClip(emptyClip);
		return null;
	}
}
