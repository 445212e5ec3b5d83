package com.tallavia.iris.reading;

import android.graphics.Rect;
import android.util.Log;

import com.tallavia.iris.tracking.ReadingCallbacks;
import com.tallavia.iris.tracking.PositionTracker;
import com.tallavia.iris.tracking.speech.SpeechController;
import com.tallavia.iris.ocr.segmentation.IPageSegmentation;
import com.tallavia.iris.ocr.segmentation.IPageSegmentationEvents;
import com.tallavia.iris.ocr.segmentation.JapaneseCorrector;
import com.tallavia.iris.ocr.segmentation.Line;
import com.tallavia.iris.ocr.segmentation.LineCorrector;
import com.tallavia.iris.ocr.segmentation.Page;
import com.tallavia.iris.ocr.segmentation.WordPosition;
import com.tallavia.iris.application.VoiceManager;
import com.tallavia.iris.view.ReadingView;
import com.tallavia.prodigi.common.application.CommonActivity;

import java.util.Vector;

/**
 * Reading mode that shows page text in the TextView and drives speech from it. Events go to the
 * current state (wait, reading or pause), which decides what they do.
 */
class TextReader extends ReadingMode implements ReadingCallbacks,
		IPageSegmentationEvents {

	static final String logTag = TextReader.class.getName();

	// =======================================================================

	// The current reading state handled by this class
	ReadingStateBase2 state;

	// concrete states
	final ReadingState2 readingState = new ReadingState2(this);
	final ReadingPauseState pauseState = new ReadingPauseState(this);
	final WaitForReadReader waitState = new WaitForReadReader(this);

	// Contains the segmentation data for the current page
	IPageSegmentation segmentation = null;

	// The current page being read (or previously read)
	final Page page = Page.create();

	// true while a segmentation update is posted to the main thread
	boolean updating = false;

	// The offset in the page text of the first character shown in the TextView.
	// -1 means that it has to be taken from the page's current read position.
	int readOffset = 0;

	// If true, the last chunk of text reached the end of the page text
	boolean truncated = false;
	/**
	 * Set when the reading state reaches the end of the page text.
	 */
	boolean finishedPage = false;

	boolean lineReadDone = false; // set to true when the line mode is synchronized
	// maximum number of characters put in the TextView in line mode
	int chunkSize = 500;

	// used to sync the state of the reader
	final PositionTracker positionTracker;

	final SpeechController speechController;

	LineCorrector corrector;

	final ReadingView view;
	// Initialized when we start reading, and updated when the user reads
	// another page
	Rect readRect;

	final boolean autoStart;

	TextReader(final ReadingView readingView, final Rect rect,
			final ReaderListener listener, final boolean startReading) {
		super();

		// The corrector depends on the primary voice language when the reader is built.
		if (VoiceManager.getInstance().isPrimaryLanguage("ja-JP")) {
			this.corrector = new JapaneseCorrector();
		}
		else {
			this.corrector = new LineCorrector();
		}
		
		this.listener = listener;
		this.view = readingView;
		this.readRect = rect;
		this.autoStart = startReading;

		this.positionTracker = readingView.positionTracker;

		this.speechController = new SpeechController(new ReadingProgress(this, this.positionTracker),
				readingView.pageView,
				readingView.textView,
				this);
		this.speechController.setLayout(this.getLayoutName());

		// CJK text uses chunks of 100 characters instead of 500.
		if (VoiceManager.getInstance().isCjkPrimary) {
			chunkSize = 100;
		}

		// Starts in the wait state until a start arrives.
		this.setState(this.waitState);
	}
	
	// =======================================================================
	// Core reading logic
	// =======================================================================

	void setState(final ReadingStateBase2 state) {
		// onEnter runs before the switch, so during it this.state still holds the previous state.
		state.onEnter();
		this.state = state;
	}

	// =======================================================================
	// ReadingCallbacks
	// =======================================================================

	@Override
	public final void refresh() {
		this.speechController.setLayout(this.getLayoutName());
		this.speechController.refresh();
	}

	@Override
	public final void onRectChanged(final Rect wordRect) {
		Log.i(logTag,
				this.currentStateName() + ": start, wordRect=" + wordRect);
		super.onRectChanged(wordRect);
		this.state.onStart(wordRect);
	}

	@Override
	public final void onReadingStopped() {
		Log.i(logTag, this.currentStateName() + ": pause");
		super.onReadingStopped();
		this.state.onPause3();
	}

	@Override
	public final void onReadingStarted() {
		Log.i(logTag, this.currentStateName() + ": resume");
		super.onReadingStarted();
		this.state.onResume2();
	}

	@Override
	public final void onReadingEnded() {
		Log.i(logTag, this.currentStateName() + ": stop");
		super.onReadingEnded();

		// The current state stops first, then speech, and the wait state is forced whatever that
		// state chose.
		this.state.onStop4();
		this.speechController.stop();
		this.setState(this.waitState);
		// Runs after speech has stopped, so the tracker lands on the last spoken word.
		this.releaseWakeLock();

		// Both event sources are unsubscribed, so no segmentation event reaches this reader after
		// it ends.
		if (this.segmentation != null) {
			this.segmentation.setListener(null); // unsubscribe
		}
		this.page.setListener(null);
	}

	@Override
	public final void onViewChanged() {
		this.state.onViewChanged();
	}

	@Override
	public final void onPageFailed() {
		// Everything goes back to an empty page; the TextView is blanked later on its own thread.
		this.readRect = null;
		this.setSegmentation(null);
		this.page.clear();
		this.readOffset = 0;
		this.setState(this.waitState);

		this.view.textView.post(new ClearTextTask(this));
	}

	@Override
	public final void setPageSegmentation(final IPageSegmentation seg) {
		// A new segmentation always starts at offset 0; the first word is shown once the TextView
		// runs the posted task.
		this.readOffset = 0;

		this.setSegmentation(seg);

		this.page.set(seg);

		this.view.textView.post(new ShowFirstWordTask(this, seg));
	}


	// =======================================================================
	// IPageSegmentationEvents
	// =======================================================================

	@Override
	public void onPageSegmentationChanged(final IPageSegmentation pageSeg) {
		if (pageSeg != null) {
			Log.i(logTag, this.currentStateName() +
					": onPageSegmentationChanged -> from Accurate=" +
					pageSeg.accurateResults());

			this.state.onPageSegmentationChanged(pageSeg);
		} else {
			Log.e(logTag, this.currentStateName() +
					": onPageSegmentationChanged -> Page Segmentation is NULL");
		}
	}


	// =======================================================================

	@Override
	public final boolean isStopped() {
		return this.state.isStopped();
	}

	@Override
	public final boolean isPaused() {
		return this.state.isPaused();
	}

	@Override
	public final boolean changeTextSize(final float factor) {
		return this.state.changeTextSize(factor);
	}

	@Override
	public final void onRestart() {
		this.state.onRestart();
	}

	@Override
	public final void onPause() {
		this.state.onPause();
	}

	@Override
	public final void onResume() {
		this.state.onResume();
	}

	@Override
	public final void onStop() {
		this.speechController.halt();
	}

	@Override
	public final void setLayout(final String layout) {
		// Column layout shows the whole text, so there is no chunk offset.
		if ("column".equals(layout)) {
			this.readOffset = 0;
		}

		this.speechController.setLayout(layout);
		this.speechController.refresh();
	}

	@Override
	public void onPageSegmentationUpdate(final int pageID,
			final Vector<Line> lines) {
		this.state.onPageSegmentationUpdate(pageID, lines);
	}

	// =======================================================================

	/**
	 * @return true if the TextReader is reading
	 */
	@Override
	public final boolean isReading() {
		return false;
	}

    /**
     * @return the rectangle of the current word being read
     */
	@Override
	public final Rect getCurrentWordRect() {
		return this.state.getCurrentWordRect();
	}

	@Override
	public final void onEndOfText() {
		this.state.onEndOfText();
	}

	@Override
	public final void onSelected(final IPageSegmentation seg, final Rect wordRect) {
		if (seg != null) {
			// Unlike setSegmentation, this does not move the listener subscription.
			this.segmentation = seg;
			this.page.set(seg);
			this.segmentation = seg;
		}
		// The wait state is marked as selected even when seg is null.
		this.waitState.selected = true;
	}

	/**
	 * Makes the reading state current and starts the speech from the page's
	 * current read position.
	 *
	 * @param checkRange if true, the read offset depends on whether the page view
	 *                   accepts the current read position
	 */
	void startReading(final boolean checkRange) {
		this.setState(this.readingState);
		final int currentReadPosition = this.page.getCurrentReadPosition();
		// Uses the old readOffset before checkRange changes it: read position 120 with offset 100
		// gives speech offset 20.
		this.speechController.setOffset(currentReadPosition - this.readOffset);
		if (checkRange) {
			// If the page view cannot highlight the position, -1 makes computeTextToRead start the
			// chunk from the page's current read position.
			if (this.view.pageView.highlightRange(currentReadPosition, currentReadPosition)) {
				this.readOffset = 0;
			} else {
				this.readOffset = -1;
			}
		}
		final String text = this.readingState.reader.computeTextToRead();
		// With no text, the reading state stays current but speech is not started.
		if (text.length() > 0) {
			this.lineReadDone = false;
			this.view.textView.setText(text);
			this.positionTracker.setPosition(currentReadPosition);
			// readOffset here is the value computeTextToRead has just set.
			this.speechController.setLineOffset(currentReadPosition - this.readOffset);
			this.speechController.start(true);
		} else {
			Log.w(logTag, "startReading -> No Text to read");
		}
	}

	void startReadingFromRect(final Rect rect) {
		if (this.page == null) {
			Log.e(logTag, "startReadingFromRect -> PAGE RESULT is NULL !!");
		} else {
			if (rect != null) {
				this.page.calculateLinesToRead(rect, false);
			}
			this.startReading(true);
		}
	}

	void startReadingFromImageRect() {
		if (this.page == null) {
			Log.e(logTag, "startReadingFromImageRect -> PAGE RESULT is NULL !!");
		} else {
			if (this.readRect != null) {
				this.page.calculateLinesToRead(this.readRect, false);
				// -1 makes the next chunk start from the page's current read position.
				this.readOffset = -1;
			}
			this.setState(this.readingState);
			// Text is computed and speech started only once the page view is ready.
			this.view.pageView.runWhenReady(new ResumeReadingTask(this));
		}
	}

	@Override
	public final boolean updateTextView() {
		boolean updated = false;
		if (this.page.accurateResults() && !this.truncated && !isLayout("column")) {
			// The offset is taken before currentText, which may move readOffset; speech is shifted
			// by the difference, e.g. 100 to 349 gives 249.
			final int previousOffset = this.readOffset;
			final String text = this.state.currentText();
			this.speechController.setOffset(this.readOffset - previousOffset);
			this.positionTracker.setPosition(this.readOffset);
			this.view.textView.setText(text);
			this.speechController.setLineOffset(0);
			updated = true;
		}
		return updated;
	}

    /**
     * @return true if the reading is finished
     */
	@Override
	public final boolean isFinished() {
		return this.state.isFinished();
	}

	/**
	 * @return the position of the word currently being read with a global offset (stop or pause)
	 */
	public final int getReadPosition() {
		// Global position is the speech position in the shown text plus readOffset, e.g. 30 + 200
		// = 230; it is also stored in the tracker.
		this.positionTracker.setPosition(this.speechController.getPosition() + readOffset);
		return this.positionTracker.getPosition();
	}

	// =======================================================================
	// Helper methods
	// =======================================================================

	// Moves the position tracker onto the word at the current speech position
	public final void releaseWakeLock() {
		final int speechPosition = this.speechController.getPosition();
		final int position = this.readOffset + speechPosition;

		WordPosition wordPosition = this.page.getWordPosition(position);
		if (wordPosition == null) {
			wordPosition = null;
		} else if (isLayout("line")) {
			// In line layout a word that began before the position is skipped for the next one.
			// With no word found, the tracker is left as is.
			if (this.readOffset != -1) {
				// a word already started before this position: take the next one
				if (wordPosition.totalOffset < position) {
					wordPosition = this.page.getNextWordPosition(wordPosition.totalOffset);
				}
			}
		}

		if (wordPosition != null) {
			this.positionTracker.setPosition(wordPosition.totalOffset);
		}
	}

	/**
	 * Changes the associated page segmentation and moves this reader's
	 * listener subscription to it.
	 *
	 * @param newSeg
	 */

	void setSegmentation(final IPageSegmentation newSeg) {
		// The old segmentation is unsubscribed first, so only one segmentation notifies this
		// reader; null only unsubscribes.
		if (segmentation != null) {
			segmentation.setListener(null);
		}
		segmentation = newSeg;
		if (segmentation != null) {
			segmentation.setListener(this);
		}
	}

	private String currentStateName() {
		return this.state.getClass().getSimpleName();
	}

	String computeTextToRead() {
		String text = this.corrector.horizontalReplacement(this.page
				.getTextEx());

		if (page.accurateResults() && !truncated && !isLayout("column")) {
			// Chunking applies only to accurate, untruncated, non-column text; a negative speech
			// position counts as 0.
			this.readOffset = readOffset == -1 ? page.getCurrentReadPosition()	// first loop
			: readOffset + Math.max(speechController.getPosition(), 0);			// subsequent loops

			// Steps back one character, never below 0. Example: offset 100 and speech 250 give
			// 349, so end is 849; with a 700-character text, end becomes 700 and truncated is set.
			readOffset = Math.max(0, readOffset - 1);

			// avoid overflow
			int end = readOffset + chunkSize;
			if (end > text.length()) {
				end = text.length();
				truncated = true;
			}

			text = text.substring(readOffset, end);
		} else {
			// Otherwise the whole corrected text is returned from offset 0.
			this.readOffset = 0;
		}

		return text;
	}

	/**
	 * Posts an update of the page segmentation to the main thread.
	 *
	 * @param keepReading
	 */
	void updatePageSegmentation(final boolean keepReading) {
		// Only one update is posted at a time; a request made while one is pending is dropped, not
		// queued.
		if (updating) {
			Log.e(logTag, "updatePageSegmentation -> already updating...");
		} else {
			this.updating = true;

			CommonActivity.postToMain(
					new UpdateSegmentationTask(this, keepReading));
		}
	}

	/**
	 * In line mode with accurate results, restarts the TextView's text at the
	 * tracked position.
	 */
	void syncLineMode() {
		if (this.page.accurateResults() && isLayout("line")) {
			// The speech offset is taken against the old readOffset before it is reset to 0.
			this.speechController.setOffset(this.positionTracker.getPosition() - readOffset);
			this.readOffset = 0;
			this.truncated = false;

			if (this.page.hasText()) {
				// Callers switch state first, so this text comes from the new state.
				this.view.textView.setText(this.state.currentText());
				this.speechController.setLineOffset(this.positionTracker.getPosition());
			}
			// Tells the pause state to rebuild the chunk from the tracked position on resume.
			lineReadDone = true;
		}
	}

	@Override
	public String toString() {
		return "Text reader without TTS";
	}
}
