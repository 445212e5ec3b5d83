/*
 * Posted after a new segmentation is set: shows the page text from the first word, or blanks the
 * view and reports that there is no text.
 */
package com.tallavia.iris.reading;

import com.tallavia.iris.ocr.segmentation.IPageSegmentation;
import com.tallavia.iris.ocr.segmentation.Word;

final class ShowFirstWordTask implements Runnable {

	final TextReader reader;
	final IPageSegmentation segmentation;

	ShowFirstWordTask(final TextReader reader, final IPageSegmentation segmentation) {
		this.reader = reader;
		this.segmentation = segmentation;
	}

	@Override
	public final void run() {
		if (this.segmentation.hasText()) {
			final Word firstWord = this.segmentation.getWord(0);
			// readRect takes the first word's rectangle, which startReadingFromImageRect later
			// uses to choose the lines to read.
			this.reader.readRect = firstWord.rectangle;
			this.reader.positionTracker.setPosition(0);
			final String nextText = this.reader.state.currentText();
			this.reader.view.textView.setText(nextText);
			this.reader.speechController.restartFromCurrent();
		} else {
			this.reader.view.textView.setText(" ");
			this.reader.positionTracker.setPosition(0);
			this.reader.showNoTextMessage();
		}
	}
}
