/*
 * Supplies default behavior for the reading states: the control methods do nothing, isReading
 * always returns true, and a segmentation change applies the new page. For accurate results, that
 * change also recalculates the lines to read from the controller's current word rectangle.
 * Subclasses override the control methods to switch the controller's state. The final members
 * cannot be changed by subclasses, so each state ignores setWordRange and layout changes, and
 * getCurrentWordRect always returns null.
 */
package com.tallavia.iris.reading;

import android.graphics.Rect;
import android.util.Log;

import com.tallavia.iris.ocr.segmentation.IPageSegmentation;
import com.tallavia.iris.ocr.segmentation.IPageSegmentationEvents;
import com.tallavia.iris.ocr.segmentation.Line;
import com.tallavia.iris.tts.TtsCallback;

import java.util.Vector;

/**
 * The base class for the reading states; provides generic behavior which can
 * be replaced in the derived states.
 */
class ReadingStateBase extends ReaderBase implements IPageSegmentationEvents,
		TtsCallback {
	/**
	 * Subclasses call this before clearing their own fields.
	 */
	public void reset() {
	}

	@Override
	public final void onActivate() {
	}

	@Override
	public boolean isPaused() {
		return false;
	}

	public void start(Rect fromWordPosition) {
	}

	public void pause() {
	}

	public void resume() {
	}

	public void stop() {
	}

	@Override
	public boolean changeTextSize(float newHeight) {
		return true;
	}

	@Override
	public final void onViewChanged() {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public final boolean isReading() {
		return true;
	}

	@Override
	public void onPageSegmentationUpdate(int zoneIdentifier, Vector<Line> lines) {
	}

	@Override
	public void onPageSegmentationChanged(IPageSegmentation result) {
		// A null result is only logged; the page is left unchanged.
		if (result != null) {
			Log.d(controller.logTag,
					"Generic: onPageSegmentationChanged -> accurate="
							+ result.accurateResults());
			controller.updatePage(result);
			if (result.accurateResults()) {
				controller.pageSegmentation.calculateLinesToRead(
						controller.currentWordRect, true);
			}
		} else {
			Log.e(controller.logTag,
					"Generic: onPageSegmentationChanged -> Page Result is NULL");
		}
	}

	@Override
	public boolean isStopped() {
		return false;
	}

	@Override
	public final Rect getCurrentWordRect() {
		return null;
	}

	@Override
	public final void onRestart() {
	}

	@Override
	public final void onStop() {
	}

	@Override
	public final void setWordRange(long startWord, long endWord,
			long startOffset, long endOffset) {
	}

	@Override
	public final void setLayout(String layout) {
	}

	@Override
	public void onTtsSyncSentenceDone(boolean eot) {
	}

	@Override
	public void onTtsIdle() {
	}

	@Override
	public boolean isFinished() {
		return false;
	}

	/**
	 * The owner whose state, page and word position all states share.
	 */
	final TtsReadingMode controller;

	ReadingStateBase(TtsReadingMode controller) {
		super();
		this.controller = controller;
	}
}
