/*
 * Handles the phase in which the controller is speaking. Segmentation callbacks only set
 * pageUpdated and keep the newest result. The page is applied at a sentence end in
 * onTtsSyncSentenceDone, or through updateHighlight on pause and stop, so the current word is
 * always looked up on the old lines before updatePage replaces them. At each sentence end the
 * reader either restarts speech from the next word, ends the text on the last line of the last
 * zone, or stops and marks the stopped state to continue from the next word.
 */
package com.tallavia.iris.reading;

import android.graphics.Rect;
import android.util.Log;

import com.tallavia.iris.ocr.segmentation.IPageSegmentation;
import com.tallavia.iris.ocr.segmentation.Line;
import com.tallavia.iris.ocr.segmentation.Word;

import java.util.Vector;

/**
 * The reading state: text is being spoken while the positions in the image
 * are kept up to date.
 */
final class ReadingActiveState extends ReadingStateBase {
	@Override
	public final void reset() {
		super.reset();
		pageUpdated = false;
		segmentation = null;
	}

	@Override
	public final void start(Rect rect) {
		// A second start is only logged; the base start does nothing.
		Log.e(controller2.logTag, "Reading: start - already started ??");
		super.start(rect);
	}

	@Override
	public final void pause() {
		Log.i(controller2.logTag, "Reading: pause");
		super.pause();
		controller2.stopSpeaking();
		TtsReadingMode.playBeep();
		// The highlight is refreshed before the state switch so currentWordRect holds the word
		// where speech stopped.
		updateHighlight();
		controller2.setState(controller2.pausedState);
	}

	/**
	 * Updates the current word position and highlights it on the latest page.
	 */
	private void updateHighlight() {
		// wordStart and wordEnd index the lines being spoken, so the word is found before the
		// pending segmentation is applied. Its rectangle then re-locates the lines to read on the
		// new page.
		Word word = null;
		// First, find the word to highlight.
		if (controller2.pageSegmentation != null) {
			word = controller2.pageSegmentation.getWordFromLinesToRead(
					controller2.wordStart, controller2.wordEnd);
			if (word != null) {
				controller2.currentWordRect = word.rectangle;
			}
		}
		// Then, update the page.
		if (segmentation != null) {
			controller2.updatePage(segmentation);
		}
		// Lastly, highlight the word on the updated page.
		if (word != null) {
			controller2.pageSegmentation.calculateLinesToRead(word.rectangle,
					true);
			controller2.highlightOnScreen(0, word.startHighlight, word.getHighlightLength());
		}
	}

	@Override
	public final void resume() {
		Log.i(controller2.logTag, "Reading: resume -> already running");
		super.resume();
	}

	@Override
	public final void stop() {
		super.stop();
		controller2.setState(controller2.stoppedState);
		Log.i(controller2.logTag, "Reading: stop");
		controller2.stopSpeaking();
		updateHighlight();
	}

	@Override
	public final void onPause() {
		// While reading, onPause raises the read speed and onResume lowers it.
		Log.i(controller2.logTag, "Reading: increaseSpeed");
		controller2.speedUp();
	}

	@Override
	public final void onResume() {
		Log.i(controller2.logTag, "Reading: decreaseSpeed");
		controller2.speedDown();
	}

	/**
	 * Not paused while reading: the viewer's play key pauses a reader that is not paused.
	 */
	@Override
	public final boolean isPaused() {
		return false;
	}

	@Override
	public final void onPageSegmentationUpdate(int zoneIdentifier,
			Vector<Line> lines) {
		// A zone update only marks the page as changed; the new lines are used at the next
		// sentence end.
		pageUpdated = true;
	}

	@Override
	public final void onPageSegmentationChanged(IPageSegmentation result) {
		pageUpdated = true;
		// A later change replaces an earlier one that has not been applied yet.
		segmentation = result;
	}

	private IPageSegmentation segmentation;
	/**
	 * Set by the segmentation callbacks and cleared when a sentence end handles the change.
	 */
	boolean pageUpdated;

	@Override
	public final void onTtsSyncSentenceDone(boolean lastZone) {
		boolean nextLine = false;
		if (pageUpdated) {
			pageUpdated = false;
			// Speech is stopped so the text can be resent from the updated page.
			controller2.stopSpeaking();
			controller2.clearHighlightOnScreen();
			Word nextWord = controller2.pageSegmentation
					.getNextWordFromLinesToRead(controller2.wordStart,
							controller2.wordEnd);
			if (nextWord != null) {
				controller2.currentWordRect = nextWord.rectangle;
				// The last-line check runs before updatePage, on the lines that were just spoken;
				// only then does reading end instead of restarting at nextWord.
				nextLine = lastZone && controller2.isCurrentLineLastOfPage();
				controller2.updatePage(segmentation);
				if (nextLine) {
					controller2.setState(controller2.stoppedState);
					controller2.onEndOfTextReached();
				} else {
					controller2.startReading(true);
					controller2.highlightOnScreen(0, nextWord.startHighlight,
							nextWord.getHighlightLength());
				}
				// Cleared so that updateHighlight does not apply the same segmentation again.
				segmentation = null;
			} else {
				Log.w(controller2.logTag,
						"Reading: onTtsSyncSentenceDone -> nextWord is NULL, cannot resend text to TTS; will wait.");
				waitForNextWord();
			}
		} else if (lastZone) {
			// With no page change, the end of the last zone either finishes the text or waits for
			// more lines.
			nextLine = controller2.isCurrentLineLastOfPage();
			if (nextLine) {
				controller2.stopSpeaking();
				controller2.setState(controller2.stoppedState);
				controller2.onEndOfTextReached();
			} else {
				waitForNextWord();
			}
		}
	}

	/**
	 * Stops speaking and, when the current word is known, switches to the
	 * stopped state so that reading continues from the next word.
	 */
	private void waitForNextWord() {
		// If no word is found, speech stays stopped but the state does not change. currentWordRect
		// is updated in place, so it must already be non-null.
		controller2.stopSpeaking();
		Word word = controller2.pageSegmentation.getWordFromLinesToRead(
				controller2.wordStart, controller2.wordEnd);
		if (word != null) {
			controller2.currentWordRect.set(word.rectangle);
			controller2.setState(controller2.stoppedState);
			// The waiting state moves from this word to the following one before it starts
			// reading.
			controller2.stoppedState.readStart = ReadStartMode.FROM_NEXT_WORD;
		}
	}

	ReadingActiveState(TtsReadingMode controller2) {
		super(controller2);
		this.controller2 = controller2;
	}

	/**
	 * The same controller as the base field, kept under the subclass's own name.
	 */
	final TtsReadingMode controller2;
}
