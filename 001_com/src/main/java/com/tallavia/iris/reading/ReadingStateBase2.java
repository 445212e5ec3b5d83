/*
 * Default behaviour shared by the reader states: each hook does nothing or returns a fixed answer,
 * and subclasses override only the events they handle. The reader forwards its callbacks to
 * whichever state is current. The final methods here behave the same in every state;
 * getCurrentWordRect and currentText read the reader's shared page.
 */
package com.tallavia.iris.reading;

import android.graphics.Rect;
import android.util.Log;

import com.tallavia.iris.tracking.ReadingCallbacks;
import com.tallavia.iris.ocr.segmentation.IPageSegmentationEvents;
import com.tallavia.iris.ocr.segmentation.Line;
import com.tallavia.iris.ocr.segmentation.Word;

import java.util.Vector;

/**
 * Base of the TextReader states: by default the events are ignored.
 */
abstract class ReadingStateBase2 extends ReaderBase implements ReadingCallbacks,
		IPageSegmentationEvents    {

	/**
	 * Owning reader; states read and change its fields directly.
	 */
	final TextReader reader;

	ReadingStateBase2(final TextReader tr) {
		super();
		this.reader = tr;
	}

	public void onEnter() {
	}

	/*************************************************************************
	 * User events
	 ************************************************************************/

	@Override
	public final void refresh() {
		// Nothing here
	}

	public void onStart(final Rect wordRect) {
	}

	@Override
	public final void onViewChanged() {
	}

	public void onPause3() {
		// do nothing
	}

	public void onResume2() {
	}

	public void onStop4() {
		// do nothing
	}

	@Override
	public boolean isPaused() {
		return false;
	}

	@Override
	public boolean changeTextSize(final float factor) {
		return true; // accept
	}

	@Override
	public void onRestart() {
		// Do nothing
	}

	@Override
	public void onPause() {
		// Do nothing
	}

	@Override
	public void onResume() {
		// Do nothing
	}

	@Override
	public final void onStop() {
		// Do nothing
	}

	@Override
	public final void setLayout(final String layout) {
		// Ignored
	}

	@Override
	public final Rect getCurrentWordRect() {
		// getReadPosition also writes the speech position plus readOffset into the position
		// tracker.
		final int position = this.reader.getReadPosition();
		final Rect wordRect;
		final Word word = this.reader.page.getWord(position);

		if (word != null) {
			wordRect = word.rectangle;
		} else {
			Log.e(TextReader.logTag, "Generic: getCurrentWordRect -> word is NULL");
			// Null is returned when the page has no word at that position.
			wordRect = null;
		}

		return wordRect;
	}

	/*************************************************************************
	 * Events from OCR
	 ************************************************************************/
	/**
	 * Do nothing and accept this event.
	 */
	@Override
	public void onPageSegmentationUpdate(final int pageID, final Vector<Line> lines) {
		Log.w(TextReader.logTag, "Generic: onPageSegmentationUpdate -> nothing special");
	}

	@Override
	public final boolean isReading() {
		// Final, so every state reports false here.
		return false;
	}

	@Override
	public boolean isStopped() {
		return false;
	}

	@Override
	public void onEndOfText() {
		Log.w(TextReader.logTag, "Generic: endOfText reached, nothing special.");
	}

	@Override
	public final boolean updateTextView() {
		Log.w(TextReader.logTag, "Generic: update TextView's text, nothing special.");
		return false;
	}

	@Override
	public final boolean isFinished() {
		return false;
	}

	public String currentText() {
		// The base text is the whole page, so readOffset must be zero for positions in the view to
		// match page positions.
		this.reader.readOffset = 0;
		return this.reader.corrector.horizontalReplacement(this.reader.page.getTextEx());
	}
}
