/*
 * A reading engine that speaks segmented OCR page text through a Speaker and highlights it in the
 * reading view, driven by a set of state objects. Engine and segmentation callbacks are forwarded
 * to the current state, which calls back into the helpers here to stop, restart or reposition
 * speech. Work on the text view is posted to it as runnables. The speech loop runs in
 * StartReadingRunnable, guarded by ttsThreadStarted. The page model is rebuilt from
 * pageSegmentation and a word rectangle, and UpdatePageSegmentationRunnable then applies text,
 * highlight and speaker position together.
 */
package com.tallavia.iris.reading;

import android.graphics.Rect;
import android.util.Log;

import com.tallavia.iris.application.VoiceManager;
import com.tallavia.prodigi.common.tts.ConnectionListener;
import com.tallavia.iris.speech.Highlighter;
import com.tallavia.iris.speech.speaker.LineSpeaker;
import com.tallavia.iris.speech.speaker.PageSpeaker;
import com.tallavia.iris.speech.speaker.Speaker;
import com.tallavia.iris.ocr.segmentation.IPageSegmentation;
import com.tallavia.iris.ocr.segmentation.IPageSegmentationEvents;
import com.tallavia.iris.ocr.segmentation.JapaneseCorrector;
import com.tallavia.iris.ocr.segmentation.Line;
import com.tallavia.iris.ocr.segmentation.LineCorrector;
import com.tallavia.iris.ocr.segmentation.Page;
import com.tallavia.iris.ocr.segmentation.Word;
import com.tallavia.iris.ocr.segmentation.WordPosition;
import com.tallavia.iris.view.ReadingView;

import java.util.Vector;

public class TtsTextReader extends ReadingEngine implements ConnectionListener, IPageSegmentationEvents {
    /**
     * This is the current state. Change it only through transitionTo, which resets the target
     * before switching.
     */
    BaseReadingState state;
    final String logTag = TtsTextReader.class.getName();
    final PanningReadingPause idleState = new PanningReadingPause(this);
    final WaitForScrollState waitingState = new WaitForScrollState(this);
    final WaitForReadState2 pausedState = new WaitForReadState2(this);
    private final WaitForTextState startingState = new WaitForTextState(this);
    private final WaitForSentenceState stoppingState = new WaitForSentenceState(this);
    /**
     * This is a TtsSyncListener for Japanese and Chinese voices and a ReadingState otherwise,
     * chosen once in the constructor.
     */
    final ReadingState readingState;
    final ReadingView view;
    /**
     * A JapaneseCorrector is used only for Japanese voices; every other voice gets a
     * LineCorrector.
     */
    final LineCorrector textCorrector;
    Speaker speaker;
    /**
     * This is the latest segmentation. setPageSegmentation2 detaches this reader from the previous
     * one before listening to the new one.
     */
    IPageSegmentation pageSegmentation = null;
    final Page page = Page.create();

    /**
     * This is the starting word rect from the constructor. It is cleared by onPageFailed, after
     * which prepareLinesFromRect restarts from the page's first word.
     */
    Rect initialRect;
    /**
     * This is set when a StartReadingRunnable is posted and cleared when that runnable finishes;
     * while it is set, startReading posts nothing. onActivate also clears it if it is still set.
     */
    boolean ttsThreadStarted = false;
    /**
     * This is the rect of the word at the reading position. After construction it is only changed
     * in place with set or setEmpty, so getCurrentWordRect callers hold the live object.
     */
    Rect currentWordRect = new Rect();

    Highlighter highlighter;

    /**
     * Held by UpdatePageSegmentationRunnable while it applies the text, the highlight and the
     * speaker position.
     */
    final Object lock = new Object();
    boolean pendingRestart = false;

    /**
     * Starts in startingState only when step and autostart are both true, and in pausedState
     * otherwise. Listener, view, rect and highlighter are assigned before that first transition.
     */
    TtsTextReader(ReadingView owner, Rect wordRect, boolean step, ReaderListener aListener,
            boolean autostart) {

        if (VoiceManager.getInstance().isJapanese()) {
            textCorrector = new JapaneseCorrector();
            readingState = new TtsSyncListener(this);
        } else if (VoiceManager.getInstance().isChinese()) {
            textCorrector = new LineCorrector();
            readingState = new TtsSyncListener(this);
        } else {
            textCorrector = new LineCorrector();
            readingState = new ReadingState(this);
        }

        listener = aListener;
        view = owner;
        initialRect = wordRect;
        highlighter = owner.highlighter;

        if (step && autostart) {
            transitionTo(startingState);
        } else {
            transitionTo(pausedState);
        }
    }

    /**
     * Create a new speaker for the specified layout, and init the speaker's
     * state
     */
    final void createSpeaker() {
        // Any existing speaker is released before it is replaced. The layout "line" gets a
        // LineSpeaker; any other layout gets a PageSpeaker that also receives this reader.
        if (speaker != null) {
            speaker.release();
        }
        if (isLayout("line")) {
            speaker = new LineSpeaker(highlighter, view.positionTracker,
                    view.textView);
        } else {
            speaker = new PageSpeaker(highlighter, view.positionTracker,
                    view.textView, this);
        }
    }

    @Override
    public final void setWordRange(long ttsLineIndex, long positionInLine, long wordLength,
            long totalTtsOffset) {
        super.setWordRange(ttsLineIndex, positionInLine, wordLength, totalTtsOffset);
        // The base class records the range first; then the current state handles the word.
        state.onTtsProcessWord(ttsLineIndex, positionInLine, wordLength, totalTtsOffset);
    }

    @Override
    public final void onSentenceDone(boolean completed) {
        state.onSentenceDone(completed);
    }

    @Override
    public final void onConnected() {
        super.onConnected();
        // Only matters in startingState. When the segmentation's last zone is done, wordStart -1
        // makes prepareLinesFromRect pass false to calculateLinesToRead and reading starts;
        // otherwise the reader moves to stoppingState.
        if (state == startingState) {
            if (pageSegmentation != null && pageSegmentation.lastZoneDone()) {
                wordStart = -1;
                startReadingFromRect();
            } else {
                transitionTo(stoppingState);
            }
        }
    }

    @Override
    protected final void retrySpeech() {
        super.retrySpeech();
    }

    @Override
    public final void onEndOfTextReached() {
        // Speech stops, the speaker pauses and the state becomes idle before the base class is
        // notified of the end.
        stopSpeaking();
        speaker.pause();
        transitionTo(idleState);

        super.onEndOfTextReached();
    }

    /**
     * reset runs on the target before the state field changes, and onStop3 runs after, while the
     * target is already current.
     */
    void transitionTo(BaseReadingState target) {
        target.reset();

        state = target;
        target.onStop3();
    }

    @Override
    public final void onActivate() {
        createSpeaker();
        speaker.activate();
        // A flag still set on activation means a posted StartReadingRunnable never ran. Clearing
        // it lets startReading post again.
        if (ttsThreadStarted) {
            // log missed thread start
            Log.e(logTag, "ttsThread was TRUE, startReading post() was undelivered");
            ttsThreadStarted = false;
        }
    }

    @Override
    public final void onRectChanged(Rect newRect) {
        Log.i(logTag, getStateName() + ": start, wordRect=" + newRect);
        super.onRectChanged(newRect);
        state.onStart(newRect);
    }

    @Override
    public final void onReadingStopped() {
        Log.i(logTag, getStateName() + ": pause");
        super.onReadingStopped();
        state.pause();
    }

    @Override
    public final void onReadingStarted() {
        Log.i(logTag, getStateName() + ": resume");
        super.onReadingStarted();
        state.resume();
    }

    @Override
    public final void onReadingEnded() {
        Log.i(logTag, getStateName() + ": stop");
        super.onReadingEnded();
        // The state restarts before the segmentation and page listeners are detached.
        state.restart();

        if (pageSegmentation != null) {
            pageSegmentation.setListener(null);
        }
        page.setListener(null);
    }

    @Override
    public final void onViewChanged() {
        stopSpeaking();
    }

    @Override
    public void onPageSegmentationChanged(IPageSegmentation pageResult) {
        if (pageResult != null) {
            state.onPageSegmentationChanged(pageResult);
        } else {
            Log.e(logTag, getStateName() + ": onPageSegmentationChanged -> pageResult is NULL");
        }
    }

    @Override
    public final boolean isStopped() {
        return state.isStopped();
    }

    @Override
    public final boolean isPaused() {
        return state.isPaused();
    }

    @Override
    public final boolean changeTextSize(float multiplier) {
        return state.changeTextSize(multiplier);
    }

    @Override
    public final void onRestart() {
        state.onRestart();
    }

    @Override
    public final void onPause() {
        state.onPause();
    }

    @Override
    public final void onResume() {
        state.onResume();
    }

    @Override
    public final void onStop() {
        // The speaker must exist here. It is stopped before the state handles the stop.
        speaker.stopSpeaking();

        state.onStop();
    }

    @Override
    public final boolean isReading() {
        return true;
    }

    @Override
    public final Rect getCurrentWordRect() {
        // The rect is recomputed from the highlighter offset on each call, and the same Rect
        // object is returned each time.
        updateCurrentWordRect();
        return currentWordRect;
    }

    @Override
    public final void onWordSelected(IPageSegmentation pageResult, Rect wordRect) {
        // The selected rect is stored before the segmentation. The restart therefore keeps the
        // highlighter's offset and places the cursor on the selected word.
        setWordRect(wordRect);
        setPageSegmentation2(pageResult);
        restartFromCurrentRect(false, true);
    }

    final void updateCurrentWordRect() {
        // Maps the highlighter's text offset to its word. When no word is found, the rect keeps
        // its old value and the miss is logged.
        Word newWord = page.getWord(highlighter.getTextOffset());
        if (newWord != null) {
            setWordRect(newWord.rectangle);
        } else {
            Log.e(logTag, "calculateCurrentWordRect -> wordPosition is NULL");
        }
    }

    final void startReadingFromRect() {
        if (page == null) {
            Log.e(logTag, "startReadingFromImageRect -> PAGE RESULT is NULL");
        } else {
            prepareLinesFromRect();
            startReading();
        }
    }

    final void prepareLinesFromRect() {
        // With a starting rect, the page is rebuilt around it and its text is shown through
        // ReadTextRunnable. Without one, a page with text restarts from its first word with no
        // advance and no cursor placement.
        if (initialRect != null) {
            setWordRect(initialRect);

            page.set(pageSegmentation);
            page.calculateLinesToRead(initialRect, wordStart != -1);

            view.textView.post(new ReadTextRunnable(this));
        } else if (page.hasText()) {
            Word word = page.getWord(0);
            updatePageSegmentation(word.rectangle, false, false);
        }
    }

    final void startReading() {
        if (ttsThreadStarted) {
            Log.w(logTag, "startReading - ALREADY STARTED");
            return;
        }

        // This is computed before the transition, because afterwards the state is always
        // readingState. The transition happens even when the page has no text.
        boolean fromCurrent = state.equals(readingState);

        transitionTo(readingState);

        if (page.hasText()) {
            // The flag is set before posting, so a second call made before the runnable runs is
            // refused.
            ttsThreadStarted = true;
            view.textView.post(new StartReadingRunnable(this, fromCurrent));
        } else {
            Log.w(logTag, "startReading -> No Text to read");
        }
    }

    void restartFromCurrentRect(boolean advanceToNextWord, boolean setCursorPosition) {
        // Passing currentWordRect itself makes newWord false. The text offset therefore always
        // comes from the highlighter, and cursor placement uses the stored word rect.
        updatePageSegmentation(currentWordRect, advanceToNextWord, setCursorPosition);
    }

    final void updatePageSegmentation(Rect selectedWordRect, boolean advanceToNextWord,
            boolean setCursorPosition) {
        int textOffset;
        // A rect different from the stored one takes the text offset from the word at that rect:
        // its start plus its line's offset, so start 3 in a line at offset 40 gives 43. An equal
        // rect keeps the highlighter's offset.
        boolean newWord = !currentWordRect.equals(selectedWordRect);
        Rect currentRect = selectedWordRect;
        if (newWord) {
            // the user selected the word, set the reading position in the word
            WordPosition wordPosition = page
                    .getWordPositionFromRect(selectedWordRect);
            textOffset = wordPosition.startPos
                    + page.getLineOffset(wordPosition.lineId);
            currentRect = currentWordRect;
        } else {
            // keep the current position
            textOffset = highlighter.getTextOffset();
        }

        // The page is rebuilt from the current segmentation, and its lines are recalculated from
        // the selected rect, before any read position is taken from it.
        page.set(pageSegmentation);
        page.calculateLinesToRead(selectedWordRect, true);

        boolean nextWordDone = false;
        if (advanceToNextWord) {
            int oldReadingOffset = page.getCurrentReadPosition();
            // Advancing shifts textOffset by the same amount as the read position: a move from 50
            // to 56 turns textOffset 43 into 49.
            Word nextWord = page.moveReadingPositionToNextWord();
            // get delta between old reading pos and new reading pos
            textOffset += (page.getCurrentReadPosition() - oldReadingOffset);
            // Only an unchanged rect makes the next word the cursor target. No next word marks the
            // end of text, which the posted runnable reports through onEndOfTextReached.
            if (!newWord) {
                if (nextWord != null) {
                    currentRect = nextWord.rectangle;
                } else {
                    // no next word: the end of the text is reached
                    nextWordDone = true;
                }
            }
        }

        // An empty line list only resets the highlight offset. Nothing is posted, so the shown
        // text and the speaker position stay as they were.
        if (page.getLinesToRead().isEmpty()) {
            Log.e(logTag, "updatePageSegmentation -> NO TEXT TO READ");
            highlighter.setOffset(0);
        } else {
            wordStart = 0;

            int highlightStart;
            int highlightLength;
            // With cursor placement, the highlight spans the target word's highlight range.
            // Without it, a zero-length highlight sits at the read position.
            if (setCursorPosition) {
                WordPosition wordPosition = page
                        .getWordPositionFromRect(currentRect);
                Word wordToSet = page.getWord(wordPosition.totalOffset);
                highlightStart = wordPosition.totalOffset + wordToSet.startHighlight;
                highlightLength = wordToSet.getHighlightLength();
            } else {
                highlightStart = page.getCurrentReadPosition();
                highlightLength = 0;
            }

            view.textView.post(new UpdatePageSegmentationRunnable(this, textOffset,
                    highlightStart, highlightLength, setCursorPosition,
                    newWord, selectedWordRect, nextWordDone));
        }
    }

    public final void setWordRect(Rect wordRect) {
        // A null rect is ignored. Otherwise its values are copied into the existing
        // currentWordRect.
        if (wordRect != null) {
            currentWordRect.set(wordRect);
        }
    }

    /**
     * Recalculates the lines to read from the word's start offset and highlights that word. A null
     * position or a missing word is logged and changes nothing.
     */
    void repositionToWordStart(WordPosition wordPos) {
        if (wordPos != null) {
            Word word = page.getWord(wordPos.totalOffset);
            if (word != null) {
                // update page offsets
                page.calculateLinesToRead(wordPos.totalOffset);
                highlighter.highlight(wordPos.totalOffset + word.startHighlight,
                        word.getHighlightLength());
            } else {
                Log.e(logTag, "repositionOffsetToBeginningOfWord -> word is NULL");
            }
        } else {
            Log.e(logTag, "repositionOffsetToBeginningOfWord -> wordPos is NULL");
        }
    }

    final void repositionToOffset(int offset) {
        repositionToWordStart(page.getWordPosition(offset));
    }

    final WordPosition getCursorWordPosition() {
        // A cursor offset with no word gives null. In line layout, a cursor at 45 inside a word
        // starting at 43 moves to the following word.
        int cursorOffset = view.positionTracker.getPosition();
        WordPosition wordPosition = page.getWordPosition(cursorOffset);
        // in line layout, a cursor past the word start moves to the next word
        if (wordPosition != null && isLayout("line") && wordPosition.totalOffset < cursorOffset) {
            wordPosition = page.getNextWordPosition(wordPosition.totalOffset);
        }
        return wordPosition;
    }

    @Override
    public final void onSpeakerDone() {
        state.onSpeakerDone();
    }

    @Override
    public final boolean isFinished() {
        return state.isFinished();
    }

    @Override
    public final void onPageUpdate() {
        // nothing to do
    }

    @Override
    public final boolean acquireWakeLock() {
        // no wake lock with TTS readers
        return false;
    }

    @Override
    public final void setPageSegmentation(IPageSegmentation pageResult) {
        // A page with text puts the rect on its first word and goes through the state's
        // segmentation handling. A page without text gets a blank text view and the no-text
        // message. pageResult must be non-null.
        if (pageResult.hasText()) {
            // set position at the top of the page
            Word wordToSet = pageResult.getWord(0);
            setWordRect(wordToSet.rectangle);

            onPageSegmentationChanged(pageResult);
        } else {
            view.textView.post(new ShowEmptyTextRunnable(this));
            showNoTextMessage();
        }
    }

    @Override
    public final void onPageFailed() {
        // Clearing initialRect makes a later prepareLinesFromRect start from the first word. The
        // segmentation is detached before the move to stoppingState and the posted clear.
        initialRect = null;

        setPageSegmentation2(null);

        transitionTo(stoppingState);
        view.textView.post(new ClearPageRunnable(this));
    }

    /**
     * This reader stops listening to the old segmentation before it listens to the new one; null
     * only detaches.
     */
    void setPageSegmentation2(IPageSegmentation pageResult) {
        if (pageSegmentation != null) {
            pageSegmentation.setListener(null);
        }
        pageSegmentation = pageResult;
        if (pageSegmentation != null) {
            pageSegmentation.setListener(this);
        }
    }

    final String getStateName() {
        return state.getClass().getSimpleName();
    }

    @Override
    public String toString() {
        return "Text reader with TTS";
    }

    @Override
    public void onPageSegmentationUpdate(int lineChanged, Vector<Line> updatedLines) {
        state.onPageSegmentationUpdate(lineChanged, updatedLines);
    }

    @Override
    public final void setLayout(String newLayout) {
        // not used...
    }

}
