/*
 * Waits until the page has enough text, then asks the controller to start reading. start sets
 * currentWordRect to the given word rectangle or the visible image area. It starts at once if the
 * text holds a sentence or the last zone is done; otherwise readStart records whether to begin
 * from the word or the window. Each zone update rechecks the same condition and, for
 * FROM_NEXT_WORD, first moves currentWordRect onto the following word.
 */
package com.tallavia.iris.reading;

import android.graphics.Rect;
import android.util.Log;

import com.tallavia.iris.ocr.segmentation.Line;
import com.tallavia.iris.ocr.segmentation.Word;
import com.tallavia.iris.ocr.segmentation.WordPosition;
import com.tallavia.iris.speech.StringUtils;

import java.util.Vector;

/**
 * Waits until a sentence is available and then starts reading, either from
 * the given word or from the window.
 */
class WaitForReadState extends ReadingStateBase {
	@Override
	public final void reset() {
		super.reset();
		// NONE means no start is pending, which also makes isPaused return false.
		readStart = ReadStartMode.NONE;
	}

	@Override
	public final void start(Rect fromWordPosition) {
		Log.i(controller4.logTag,
				(new StringBuilder("WaitForRead: start -> from word="))
						.append(fromWordPosition).toString());
		super.start(fromWordPosition);
		// startPending is what isFinished reports, so clearing it marks the request as taken.
		controller4.startPending = false;
		controller4.stopSpeaking();
		if (fromWordPosition != null) {
			controller4.currentWordRect = fromWordPosition;
			controller4.clearHighlightOnScreen();
		} else {
			controller4.currentWordRect = controller4.imageView.getVisibleRect();
		}
		if (StringUtils.hasSentence(controller4.pageSegmentation.getText())
				|| controller4.pageSegmentation.lastZoneDone()) {
			// The flag is true exactly when a word rectangle was given, as with FROM_WORD on a
			// later update.
			controller4.startReading(fromWordPosition != null);
		} else {
			readStart = fromWordPosition == null ? ReadStartMode.FROM_WINDOW
					: ReadStartMode.FROM_WORD;
		}
	}

	@Override
	public void stop() {
	}

	@Override
	public final boolean isFinished() {
		return controller4.startPending;
	}

	@Override
	public void onPageSegmentationUpdate(int zoneIdentifier, Vector<Line> lines) {
		if (readStart != ReadStartMode.NONE) {
			if (StringUtils.hasSentence(controller4.pageSegmentation.getText())
					|| controller4.pageSegmentation.lastZoneDone()) {
				if (readStart == ReadStartMode.FROM_NEXT_WORD) {
					// The word under currentWordRect is found on the updated page, and the word
					// after its totalOffset replaces it in place. If either lookup fails, reading
					// starts from the old rectangle. currentWordRect must be non-null here.
					WordPosition previousWord = controller4.pageSegmentation.getWordPositionFromRect(controller4.currentWordRect);
					if (previousWord != null) {
						Word nextWord = controller4.pageSegmentation
								.getNextWord(previousWord.totalOffset);
						if (nextWord != null) {
							controller4.currentWordRect.set(nextWord.rectangle);
						}
					}
					// After the move, the position is an ordinary word start.
					readStart = ReadStartMode.FROM_WORD;
				}
				Log.d(controller4.logTag,
						(new StringBuilder(
								"WaitForRead: onPageSegmentationUpdate -> sentence found, start reading "))
								.append(readStart).toString());
				controller4.startReading(readStart == ReadStartMode.FROM_WORD);
			}
		}
	}

	@Override
	public boolean isPaused() {
		return readStart != ReadStartMode.NONE;
	}

	WaitForReadState(TtsReadingMode controller4) {
		super(controller4);
		this.controller4 = controller4;
	}

	ReadStartMode readStart;

	final TtsReadingMode controller4;
}
