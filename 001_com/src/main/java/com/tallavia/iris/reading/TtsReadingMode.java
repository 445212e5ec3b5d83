/*
 * Text-to-speech reading mode over an OCR page. It turns the page's lines to read into TTS
 * utterances, tracks the current word and posts highlight updates to the main thread. Control goes
 * through a state object (stopped, playing, paused or waiting for OCR) that setState switches
 * after resetting the new state. Start, pause, resume, TTS callbacks and segmentation changes are
 * all passed to the current state. It registers as listener on the page it reads, so updates reach
 * the state, and it detaches when the page is replaced or reading ends.
 */
package com.tallavia.iris.reading;

import android.graphics.Rect;
import android.util.Log;

import com.tallavia.iris.ocr.segmentation.IPageSegmentation;
import com.tallavia.iris.ocr.segmentation.IPageSegmentationEvents;
import com.tallavia.iris.ocr.segmentation.Line;
import com.tallavia.iris.ocr.segmentation.Word;
import com.tallavia.iris.preferences.AppSettings;
import com.tallavia.iris.preferences.ReadSpeedPreference;
import com.tallavia.iris.view.ImagePanZoomView;
import com.tallavia.prodigi.common.application.CommonActivity;

import java.util.ConcurrentModificationException;
import java.util.Vector;

public class TtsReadingMode extends ReadingEngine implements IPageSegmentationEvents {
    final String logTag = TtsReadingMode.class.getName();

    /**
     * These three states are kept for the object's life and reused; only WaitForOcrState is
     * created anew, on page failure.
     */
    final ReadingActiveState playingState = new ReadingActiveState(this);
    final ReadingPausedState pausedState = new ReadingPausedState(this);
    final WaitForReadState stoppedState = new WaitForReadState(this);
    
    private ReadingStateBase state;
    
    void setState(ReadingStateBase newState)
    {
        // Reset before it becomes current, so a reused instance starts from its reset values.
        newState.reset();
        state = newState;
    }
    
	Rect currentWordRect;
	IPageSegmentation pageSegmentation = null;
	final ImagePanZoomView imageView;
	
	/**
	 * Set when TTS reports a line past the current lines to read, or when startReading finds the
	 * last zone done.
	 */
	boolean startPending = false;
	
	@Override
	public final void onActivate() {}
	
	@Override
	public final void onRectChanged(Rect rect)
	{
		// The base call acquires the screen wake lock before the state acts on the new start rect.
		super.onRectChanged(rect);
		state.start(rect);
	}
		
	@Override public final void onReadingStopped() { 
		super.onReadingStopped();
		state.pause();
	}
	
	@Override public final void onReadingStarted() { 
		super.onReadingStarted();
		state.resume();
	}
    
    @Override
    public final void onReadingEnded() { 
        super.onReadingEnded();
        state.stop();
		// Detach so the finished page no longer calls onPageSegmentationUpdate here.
		if (pageSegmentation != null) 
			pageSegmentation.setListener(null);
    }
	
	@Override
	public final void onSentenceDone(boolean completed) { state.onTtsSyncSentenceDone(false); }

	@Override
	public final void setWordRange(long line, long position, long length, long utteranceId)
	{
		super.setWordRange(line, position, length, utteranceId);
		if (line < pageSegmentation.getLinesToRead().size())
			highlightOnScreen((int) line, (int) position, (int) length);
		else
			startPending = true;
	}

	@Override public final void onViewChanged() {}
	
	public TtsReadingMode (ImagePanZoomView imageView, ReaderListener readerListener) { 
		this.listener = readerListener;
		this.imageView = imageView;

		// Starts in the stopped state, which setState resets first.
		setState(stoppedState);
	}

	@Override
    public final void setPageSegmentation(IPageSegmentation pageSegmentation) {
		// updatePage ignores null and leaves the previous page in place.
		updatePage(pageSegmentation);
		// check if there is anything to read
		if (this.pageSegmentation.hasText())
		{
			this.pageSegmentation.calculateLinesToRead(/*readingFrame*/0);

			// initialize highlight rect to first word in the page
			final Line line = this.pageSegmentation.getLinesToRead().get(/*first line*/0);
			final Word word = line.getWords().get(/*first word*/0);
			// The first word of the first line to read becomes the initial highlight rect, and the
			// view scrolls to it.
			currentWordRect = word.rectangle;

			imageView.scrollToRect(currentWordRect);
		}
	}

	@Override
	public final void onPageFailed() {
		// A fresh wait-for-OCR state, unlike the reused states.
		setState(new WaitForOcrState(this));
	}

	@Override public final boolean isStopped() { return state.isStopped(); }

    @Override
    public final boolean isPaused() { return state.isPaused(); }

    @Override
    public final boolean changeTextSize(float progress) {
		// Forget the word position before the state handles the size change; startReading fails
		// while it stays null.
		currentWordRect = null;
		return state.changeTextSize(progress);
	}

	@Override public final void onRestart() {}

    @Override public final void onPause() { state.onPause(); }

    @Override public final void onResume() { state.onResume(); }

    @Override public final void onStop() {}

    @Override public final void setLayout(String layoutName) {}
    
    @Override
    public final Rect getCurrentWordRect() { 
    	return currentWordRect; 
    }

    @Override
	public final boolean isReading() { return true; }

	@Override
	public final void onWordSelected(IPageSegmentation pageSegmentation, Rect wordRect)
	{
		if (pageSegmentation != null)
		{
			this.currentWordRect = wordRect;

			attachPage(pageSegmentation);
			pageSegmentation.calculateLinesToRead(currentWordRect, true);
			highlightOnScreen(/*line*/0, /*word*/0, /*length*/0);

			imageView.setPageSegmentation(pageSegmentation);
		} else
			Log.e(logTag, "onSelected -> Page Result is NULL");
	}

	@Override
	public void onPageSegmentationUpdate(int line, Vector<Line> lines) {
		// Segmentation listener callback: new lines from the attached page go straight to the
		// current state.
		state.onPageSegmentationUpdate(line, lines);
	}
	
	@Override
	public void onPageSegmentationChanged(IPageSegmentation pageResult) { state.onPageSegmentationChanged(pageResult); }

	//============================================================
	
	void updatePage(IPageSegmentation pageResult)
	{
		if (pageResult != null)
		{
			// The beep plays on each non-null update whose conditions in playAccurateDoneBeep
			// hold.
			playAccurateDoneBeep(pageResult);			
			attachPage(pageResult);
			imageView.setPageSegmentation(pageSegmentation);
		}
	}

	private void attachPage(IPageSegmentation pageResult)
	{
		// Unhook the previous page so only the attached page reports updates here.
		if (this.pageSegmentation != null)
			this.pageSegmentation.setListener(null);
		this.pageSegmentation = pageResult;
		this.pageSegmentation.setListener(this);
	}	

	/**
	 * Computes the lines to read from the current word and sends them to the TTS engine.
	 * @return <code>false</code> if there is nothing to read
	 */
	boolean startReading(boolean fromWordRect)
	{
		boolean started = true;
		// The checks fail in turn with false when there is no start rect, no page, no zones or no
		// lines to read; only the full path switches to playing and speaks.
		if (currentWordRect != null) {
			if (pageSegmentation != null) {
				if (!pageSegmentation.getZones().isEmpty()) {
					pageSegmentation.calculateLinesToRead(currentWordRect, fromWordRect);
					Vector<Line> linesToRead = pageSegmentation.getLinesToRead();
					if (linesToRead != null) {
						if (!linesToRead.isEmpty()) {
							setState(playingState);
							if (imageView.processingList.diamondEdgeEnabled)
								imageView.processingList.setDiamondEdgeActive(true);
							sendTextToTts(linesToRead);
							if (pageSegmentation.lastZoneDone())
								startPending = true;
						} else {
							Log.e(logTag, "startReading -> NO TEXT TO READ");
							started = false;
						}
					} else {
						Log.e(logTag, "startReading -> LINES is NULL");
						started = false;
					}
				} else {
					Log.w(logTag, "startReading -> NO ZONE FOUND");
					started = false;
				}
			} else {
				Log.e(logTag, "startReading -> PAGE SEG is NULL");
				started = false;
			}
		} else {
			Log.e(logTag, "startReading -> IMAGE RECT is NULL");
			started = false;
		}
		return started;
	}

	void clearHighlightOnScreen()
	{
		// Posted to the main thread, where view changes must run.
		CommonActivity.postToMain(new ClearHighlightTask(this));
	}

	boolean isCurrentLineLastOfPage()
	{
		// wordStart holds the line index set by highlightOnScreen, and -1 gives false. An index
		// past the lines to read counts as last, e.g. index 4 when there are 4 lines.
		if (wordStart != -1) {
			if (pageSegmentation.getLinesToRead().size() <= wordStart) {
				Log.e(logTag, "isCurrentLineLastOfPage: invalid currentTtsLine. " + wordStart + " of "
						+ pageSegmentation.getLinesToRead().size());
				return true;
			}
			Line line = pageSegmentation.getLinesToRead().get(wordStart);
			if (line != null && line.lastLineOfPage)
				return true;
		}
		return false;
	}
	
	final void highlightOnScreen(int line, int wordPosition, int length) {
		wordStart = line;
		wordEnd = wordPosition;

		// Only the first line was trimmed by the start offset in sendTextToTts, so only its
		// positions are shifted back; e.g. offset 6 and position 3 highlight at 9.
		if (line == /*the 1st line to read*/0 && pageSegmentation != null)
			// add offset to start position in line
			wordPosition += pageSegmentation.getStartOffsetInLine();		

		CommonActivity.postToMain(new HighlightTask(this, line, wordPosition, length));
	}

	/**
	 * Instruct the TTS engine to speak all lines. 
	 * @param lines
	 */
	private void sendTextToTts(Vector<Line> lines) 
	{
		if (lines == null) {
			Log.e(logTag, "sendTextToTTS -> LINES is NULL");
			return;
		}
		
		try {
			// Only the first line gets the start offset trimmed off.
			boolean first = true;
			for (Line l : lines) {
				String textForTts = l.getTextForTTS();
	
				if (first) {
					first = false;
					// skip offset in line (words at the top of rectangle)
					textForTts = textForTts.substring(pageSegmentation.getStartOffsetInLine());
				}
	
				// Marks the final line so speak can flag it as the last utterance.
				boolean lastUtterance = l.equals(lines.lastElement());
				speak(textForTts, ReadSpeedPreference.toPercent(AppSettings.getInstance().readSpeed.speedIndex), l.isListItem(), lastUtterance);
			}
		}
		catch (ConcurrentModificationException err)
		{
			// The Vector changed during iteration: stop the queued speech and resend the current
			// lines to read from the start.
			Log.e(logTag, "ConcurrentModificationException while sending text to TTS");
			stopSpeaking();
			sendTextToTts(this.pageSegmentation.getLinesToRead());
		}
	}

	@Override
	public final void onSpeakerDone()
	{
		// The sentence is reported as completed first, then the engine as idle.
		state.onTtsSyncSentenceDone(true);
		state.onTtsIdle();
	}

	@Override
	public final boolean isFinished() {
		return state.isFinished();
	}

	//-----------------------------------------------------------
}
