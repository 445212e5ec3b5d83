/*
 * Waiting state of the auto-scroll reader. A rect change stores the word rect, highlights it and
 * lets reading proceed before calling onReadingReady; segmentation changes realign on accurate
 * results or apply other results directly.
 */
package com.tallavia.iris.reading;

import android.graphics.Rect;
import android.util.Log;

import com.tallavia.iris.ocr.segmentation.IPageSegmentation;
import com.tallavia.iris.preferences.AppSettings;

class WaitForReadState3 extends BaseReadingState2 {

	final AutoScrollReader reader;

	WaitForReadState3(AutoScrollReader reader) {
		super(reader);
		this.reader = reader;
	}

	@Override
	public final void onRectChanged(final Rect wordRect) {
		super.onRectChanged(wordRect);
		// A new rect cancels any pending stop.
		this.reader.pendingStop = false;
		if (wordRect != null) {
			this.reader.wordRect = wordRect;
			this.reader.currentStateName();
		} else {
			// Without a rect, the reader's current word rect is used instead.
			this.reader.wordRect = this.reader.getCurrentWordRect();
		}
		this.reader.highlightWord(this.reader.segmentation);
		this.reader.letItRead(wordRect != null, true);
		AutoScrollReader.logLineAndWord();
		// The speed index is copied from the settings on every rect change.
		this.reader.speed = AppSettings.getInstance().readSpeed.speedIndex;
		this.reader.onReadingReady();
	}

	@Override
	public final void stop() {
	}

	@Override
	public void onPageSegmentationChanged(final IPageSegmentation pageSeg) {
		if (pageSeg != null) {
			if (pageSeg.accurateResults()) {
				this.reader.reAlignOnWordAndLine(pageSeg);
				// After realigning on accurate results, reading is allowed to proceed with the
				// first flag set.
				this.reader.letItRead(true, false);
			} else {
				this.reader.applyFastSegmentation(pageSeg);
			}
		} else {
			Log.e(this.reader.logTag,
					"WaitForRead: onPageSegmentationChanged -> pageSeg is NULL");
		}
	}
}
