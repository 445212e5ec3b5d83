package com.tallavia.iris.reading;

import android.graphics.Rect;
import android.util.Log;

import com.tallavia.iris.ocr.segmentation.IPageSegmentation;
import com.tallavia.iris.ocr.segmentation.Line;

import java.util.Vector;

/**
 * Paused state of the reader: it reports itself both paused and stopped, and defers segmentation
 * refreshes while the user is zooming. onEnter clears the three flags, changeTextSize starts
 * panning and onRestart ends it, running any refresh that arrived meanwhile. onResume2 resyncs the
 * position and, after a line mode sync, the shown text, then resumes speech and switches to the
 * reading state.
 */
final class ReadingPauseState extends ReadingStateBase2 {

	/**
	 * True between an accepted text size change and onRestart; while set, segmentation refreshes
	 * are postponed instead of applied.
	 */
	boolean panning;
	/**
	 * Set by a text size change and cleared after an accurate refresh, so resuming recaptures the
	 * speech position when the view may have moved.
	 */
	boolean panDetected;
	/**
	 * Set when a refresh arrived during panning, so onRestart performs it once the gesture is
	 * over.
	 */
	boolean resumeAfterPan;

	ReadingPauseState(final TextReader tr) {
		super(tr);
	}

	@Override
	public final void onEnter() {
		super.onEnter();
		this.panning = false;
		this.panDetected = false;
		this.resumeAfterPan = false;
	}

	/*************************************************************************
	 * User events
	 ************************************************************************/
	@Override
	public final void onStart(final Rect wordRect) {
		Log.i(TextReader.logTag, "ReadingPause: start -> word rect=" + wordRect);
		super.onStart(wordRect);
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
	public final void onPause3() {
		Log.w(TextReader.logTag, "ReadingPause: already paused");
		super.onPause3();
	}

	@Override
	public final void onResume2() {
		Log.i(TextReader.logTag,
				"ReadingPause: resume -> panning detected=" + this.panDetected);
		super.onResume2();
		if (this.panDetected) {
			this.reader.getReadPosition(); // updates the position tracker
		}
		// After syncLineMode ran on pause, readOffset is zero, so the speech offset moves to the
		// tracked position and the text is recomputed before the line offset is derived from the
		// new readOffset.
		if (reader.lineReadDone) {
			reader.speechController.setOffset(reader.positionTracker.getPosition());
			reader.view.textView.setText(reader.computeTextToRead());
			reader.speechController.setLineOffset(reader.positionTracker.getPosition() - reader.readOffset);
		}
		this.reader.speechController.resume();

		this.reader.setState(this.reader.readingState);
	}

	@Override
	public final boolean changeTextSize(final float factor) {
		// Accepting the change marks panning, so refreshes that arrive before onRestart are
		// deferred.
		this.panning = true;
		this.panDetected = true;
		return true;
	}

	@Override
	public final void onRestart() {
		this.panning = false;
		if (this.resumeAfterPan) {
			// During the Panning, we might have received a new segmentation...
			final boolean keepReading = false;
			this.reader.updatePageSegmentation(keepReading);
			this.resumeAfterPan = false;
		}
	}

	/*************************************************************************
	 * Incoming events
	 ************************************************************************/
	@Override
	public final void onPageSegmentationChanged(final IPageSegmentation pageSeg) {
		this.reader.setSegmentation(pageSeg);

		// Only accurate results refresh the page; other results just replace the stored
		// segmentation.
		if (pageSeg.accurateResults()) {
			if (this.panning) {

				this.resumeAfterPan = true;
			} else {

				final boolean keepReading = false;
				this.reader.updatePageSegmentation(keepReading);
				this.panDetected = false;
			}
		}
	}

	@Override
	public final void onPageSegmentationUpdate(final int pageID, final Vector<Line> lines) {
		if (this.panning) {
			Log.i(TextReader.logTag, "ReadingPause: onPageSegmentationUpdate -> WHILE PANNING...");
			this.resumeAfterPan = true;
		} else {

			final boolean keepReading = false;
			this.reader.updatePageSegmentation(keepReading);
		}
	}
}
