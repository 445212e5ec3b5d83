/*
 * Runs on the main thread to rebuild the page from the reader's current segmentation while keeping
 * the spoken word. It snaps the speech offset to that word's start, reloads the page, chooses the
 * lines from the word's rectangle and shows the new text, then clears the updating flag so another
 * update can be posted.
 */
package com.tallavia.iris.reading;

import com.tallavia.iris.ocr.segmentation.WordPosition;

final class UpdateSegmentationTask implements Runnable {

	final TextReader reader;
	final boolean keepReading;

	UpdateSegmentationTask(final TextReader reader, final boolean keepReading) {
		this.reader = reader;
		this.keepReading = keepReading;
	}

	@Override
	public final void run() {

		final int position = reader.speechController.getPosition() + reader.readOffset;
		final WordPosition pos = reader.page.getWordPosition(position);
		if (pos != null) {
			reader.speechController.setOffset(pos.totalOffset - reader.readOffset);
		}

		reader.setSegmentation(reader.segmentation);

		reader.page.set(reader.segmentation);

		if (pos != null) {
			reader.page.calculateLinesToRead(pos.rectangle, true);
		}
		reader.positionTracker.setPosition(reader.page.getCurrentReadPosition());

		// A value of -1 makes computeTextToRead start the chunk at the page's read position.
		reader.readOffset = -1;

		if (reader.page.hasText()) {
			reader.view.textView.setText(reader.state.currentText());
			reader.speechController.setLineOffset(reader.positionTracker.getPosition() -
					reader.readOffset);
		}

		if (keepReading) {
			if (reader.state == reader.readingState) {
				reader.speechController.resume();
			} else {
				reader.startReading(false);
			}
		}

		reader.updating = false;
	}
}
