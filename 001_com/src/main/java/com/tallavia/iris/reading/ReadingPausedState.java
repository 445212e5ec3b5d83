/*
 * Handles the paused state, where speech is stopped but the word position follows page changes.
 * resume switches to the playing state and restarts from the remembered word rectangle, or from
 * the visible image area when none is kept. stop switches to the stopped state and keeps the
 * rectangle of the last spoken word. Panning past a threshold drops the remembered position.
 * Accurate segmentation results re-anchor the lines to read on the word found before the page
 * update.
 */
package com.tallavia.iris.reading;

import android.graphics.Rect;
import android.util.Log;

import com.tallavia.iris.ocr.segmentation.IPageSegmentation;
import com.tallavia.iris.ocr.segmentation.Word;

/**
 * The paused reading state; word positions in the image are still updated
 * when the page segmentation changes.
 */
final class ReadingPausedState extends ReadingStateBase {
	@Override
	public final void reset() {
		super.reset();
	}

	@Override
	public final void start(Rect rect) {
		Log.w(controller3.logTag,
				"ReadingPause: start should not be called in this state");
		super.start(rect);
		controller3.currentWordRect = rect;
		// Reading starts from the given rectangle even though this call is not expected here.
		controller3.startReading(false);
	}

	@Override
	public final boolean isPaused() {
		return true;
	}

	@Override
	public final boolean isStopped() {
		return true;
	}

	@Override
	public final void pause() {
		Log.w(controller3.logTag, "ReadingPause: already paused");
		super.pause();
	}

	@Override
	public final void resume() {
		Log.i(controller3.logTag, "ReadingPause: resume");
		super.resume();
		// The state is switched before startReading, so callbacks raised while starting reach the
		// playing state.
		controller3.setState(controller3.playingState);
		// With no remembered word, the lines to read are first recalculated from the visible area;
		// otherwise reading continues from the kept word.
		if (controller3.currentWordRect == null) {
			Rect rect = controller3.imageView.getVisibleRect();
			controller3.currentWordRect = rect;
			controller3.pageSegmentation.calculateLinesToRead(rect, false);
			Log.d(controller3.logTag,
					"ReadingPause: resume -> use Image Rect=" + rect);
			controller3.startReading(false);
		} else {
			controller3.startReading(true);
		}
	}

	@Override
	public final void stop() {
		Log.i(controller3.logTag, "ReadingPause: stop");
		super.stop();
		controller3.setState(controller3.stoppedState);
		controller3.stopSpeaking();
		// A wordStart of -1 marks no word position. It is set that way by the engine constructor
		// and by panning.
		if (controller3.wordStart == -1) {
			// no current word position to look up
		} else if (controller3.pageSegmentation != null) {
			Word word = controller3.pageSegmentation.getWordFromLinesToRead(
					controller3.wordStart, controller3.wordEnd);
			if (word != null) {
				Log.d(controller3.logTag, "ReadingPause: stop -> rect="
						+ controller3.currentWordRect + " word=" + word.text);
				controller3.currentWordRect = word.rectangle;
			}
		}
	}

	/**
	 * The argument is handled as a panning distance. Above 25, speech stops and both position
	 * fields are cleared, so resume starts from the visible area and stop skips the word lookup.
	 */
	@Override
	public final boolean changeTextSize(float newQuality) {
		Log.i(controller3.logTag, "ReadingPause: onPanning -> distance = "
				+ newQuality);
		// Panning far enough drops the current word position.
		if (newQuality > 25.0F) {
			controller3.stopSpeaking();
			controller3.currentWordRect = null;
			controller3.wordStart = -1;
		}
		return true;
	}

	@Override
	public final void onPageSegmentationChanged(IPageSegmentation result) {
		// Null and non-accurate results are ignored in this state.
		if (result != null) {
			if (result.accurateResults()) {
				Rect rect = null;
				// The current word is read from the old segmentation, since updatePage replaces
				// the lines that wordStart and wordEnd index.
				if (controller3.pageSegmentation.hasTextToRead()
						&& controller3.wordStart != -1) {
					Word currentWord = controller3.pageSegmentation
							.getWordFromLinesToRead(controller3.wordStart,
									controller3.wordEnd);
					if (currentWord != null) {
						rect = currentWord.rectangle;
					}
				}
				controller3.clearHighlightOnScreen();
				controller3.updatePage(result);
				if (rect != null) {
					Log.d(controller3.logTag,
							"ReadingPause: onPageSegmentationChanged -> update from ACCURATE : rect="
									+ rect);
					controller3.pageSegmentation.calculateLinesToRead(rect,
							true);
					controller3.highlightOnScreen(0, 0, 0);
					// Panning may have cleared currentWordRect, so a new Rect is made. set copies
					// the word's rectangle instead of sharing it.
					if (controller3.currentWordRect == null) {
						controller3.currentWordRect = new Rect();
					}
					controller3.currentWordRect.set(rect);
				} else {
					Log.w(controller3.logTag,
							"ReadingPause: lastWordPositionInImage is NULL (panning)");
				}
			}
		}
	}

	@Override
	public final void onTtsIdle() {
	}

	ReadingPausedState(TtsReadingMode controller3) {
		super(controller3);
		this.controller3 = controller3;
	}

	final TtsReadingMode controller3;
}
