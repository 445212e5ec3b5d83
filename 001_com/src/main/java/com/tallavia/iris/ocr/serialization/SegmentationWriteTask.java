/*
 * Background half of PageSegmentationSerializer.serialize: writes the prepared segmentation to the
 * writer it was handed with the serializer's persister, then closes it and passes the file to
 * MediaNotifier.scanFile.
 */
package com.tallavia.iris.ocr.serialization;

import android.util.Log;

import com.tallavia.iris.file.MediaNotifier;

import java.io.File;
import java.io.Writer;

final class SegmentationWriteTask implements Runnable {

	Writer writer;
	final SerializedSegmentation segmentation;
	final String identification, fileName;
	final PageSegmentationSerializer serializer;

	SegmentationWriteTask (final PageSegmentationSerializer serializer, final Writer writer,
			final SerializedSegmentation segmentation, final String identification, final String fileName) {
		super ();
		this.serializer = serializer;
		this.segmentation = segmentation;
		this.identification = identification;
		this.fileName = fileName;
		this.writer = writer;
	}

	@Override
	public final void run () {

		try {
			serializer.persister.write (segmentation, writer);
		} catch (Exception e) {
			Log.e (PageSegmentationSerializer.TAG, "Exception while serializing " + identification + " " + e.getMessage ());
		}

		// Close and scan run even when the write failed, so an empty or partial file is still
		// closed and scanned.
		serializer.closeWriter (writer, identification);
		MediaNotifier.scanFile (new File (fileName));
	}
}
