/*
 * Active reading state of the reader. Segmentation updates that arrive during speech are only
 * flagged, then applied when the user pauses or when speech reaches the end of the shown text;
 * accurate segmentations stop speech and refresh at once. Pause and stop move to the pause or wait
 * state and resync line mode, while onPause and onResume are reused to step the reading speed.
 */
package com.tallavia.iris.reading;

import android.graphics.Rect;
import android.util.Log;

import com.tallavia.iris.ocr.segmentation.IPageSegmentation;
import com.tallavia.iris.ocr.segmentation.Line;
import com.tallavia.iris.preferences.AppSettings;
import com.tallavia.prodigi.common.sound.BeepPlayer;
import com.tallavia.prodigi.common.sound.BeepType;

import java.util.Vector;

final class ReadingState2 extends ReadingStateBase2 {

	/**
	 * Set by onPageSegmentationUpdate and cleared once an accurate refresh or an end-of-text
	 * refresh has been requested.
	 */
	private boolean updatePending;

	ReadingState2(final TextReader tr) {
		super(tr);
	}

	@Override
	public final void onEnter() {
		super.onEnter();
		this.updatePending = false;
	}

	@Override
	public final void onStart(final Rect wordRect) {
		Log.w(TextReader.logTag, "Reading: start - already started ??");
		super.onStart(wordRect);
	}

	@Override
	public final boolean changeTextSize(final float factor) {
		return false; // refuse
	}

	@Override
	public final void onPause3() {
		Log.i(TextReader.logTag, "Reading: pause");

		super.onPause3();

		this.reader.speechController.pause();

		// Captures the speech position into the tracker before any refresh or line mode sync reads
		// it.
		this.reader.getReadPosition();

		if (this.updatePending) {
			final boolean keepReading = false;
			this.reader.updatePageSegmentation(keepReading);
		}

		// The state changes before syncLineMode so the text it shows comes from the pause state's
		// currentText.
		this.reader.setState(this.reader.pauseState);

		this.reader.syncLineMode();
	}

	@Override
	public final void onResume2() {
		Log.w(TextReader.logTag, "Reading: resume -> already running");
		super.onResume2();
	}

	@Override
	public final void onStop4() {
		Log.i(TextReader.logTag, "Reading: stop");
		super.onStop4();
		this.reader.setState(this.reader.waitState);
		this.reader.syncLineMode();
	}

	// Speed
	@Override
	public final void onPause() {
		Log.i(TextReader.logTag, "Reading: increaseSpeed");
		// NOTE: pause/resume in this context mean increase/decrease
		this.setSpeed(AppSettings.getInstance().readSpeed.speedIndex + 1);
	}

	@Override
	public final void onResume() {
		Log.i(TextReader.logTag, "Reading: decreaseSpeed");
		this.setSpeed(AppSettings.getInstance().readSpeed.speedIndex - 1);
	}

	private void setSpeed(final int speed) {
		// The speed index stays within 0 to 4; for example index 4 plus one gives 5, which only
		// plays the min/max beep and leaves the setting unchanged.
		if (speed >= 0 && speed <= 4) {
			AppSettings.getInstance().readSpeed.speedIndex = speed;
			this.reader.speechController.reset();
			BeepPlayer.getInstance().play(BeepType.CHANGE_VALUE);
		} else {
			BeepPlayer.getInstance().play(BeepType.BEEP_MIN_MAX);
		}
	}

	@Override
	public final boolean isPaused() {
		return true;
	}

	/*************************************************************************
	 * Incoming events
	 ************************************************************************/
	@Override
	public final void onPageSegmentationChanged(final IPageSegmentation pageSeg) {
		this.reader.setSegmentation(pageSeg);
		if (pageSeg.accurateResults()) {
			this.reader.speechController.stop();
			// With keepReading true, the update task resumes or restarts speech after rebuilding
			// the page.
			this.reader.updatePageSegmentation(true);
			this.updatePending = false;
		}
	}

	@Override
	public final void onPageSegmentationUpdate(final int pageID, final Vector<Line> lines) {
		// remember that an update is available
		this.updatePending = true;
	}

	@Override
	public final void onEndOfText() {
		Log.i(TextReader.logTag, "Reading: endOfText reached -> updateAvailable=" +
				this.updatePending + " allDone=" + this.reader.segmentation.allZonesDone());

		// A pending update is applied with keepReading so speech continues into the refreshed
		// text.
		if (this.updatePending) {
			final boolean keepReading = true;
			this.reader.updatePageSegmentation(keepReading);
			this.updatePending = false;

		} else {

			if (this.reader.segmentation.allZonesDone()) {

				// The end of the page is handled only when the last chunk reached the end of the
				// page text or in column layout; otherwise this state stays reading.
				if (this.reader.truncated || this.isLayout("column")) {
					this.reader.truncated = false;
					this.reader.finishedPage = true;
					this.reader.setState(this.reader.pauseState);
					this.reader.onEndOfTextReached();
					this.reader.getReadPosition();
					this.reader.syncLineMode();
				}
			} else {
				// Not all zones are done yet, so the reader goes back to waiting for more
				// segmentation.
				this.reader.setState(this.reader.waitState);
			}
		}
	}

	@Override
	public final String currentText() {
		// Unlike the base state, the text is cut into a chunk starting at readOffset.
		return this.reader.computeTextToRead();
	}
}
