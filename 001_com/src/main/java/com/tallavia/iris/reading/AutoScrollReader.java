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

import java.util.Timer;
import java.util.Vector;

/**
 * The page reading mode without speech: the highlight steps word by word through the lines to
 * read on a timer at the reading speed. Its states are WaitForReadState3 (stopped), ReadingLineState
 * (waiting for text), DecreaseSpeedState (reading) and ReadingResumeState (paused).
 */
public class AutoScrollReader extends ReadingMode implements IPageSegmentationEvents {
    final String logTag = AutoScrollReader.class.getName();

    /** A word's time on screen at 100 % reading speed. */
    static final long WORD_INTERVAL_MS = 400L;

    /** The highlighted word: its line in the lines to read (-1: none) and its index in that line. */
    static int currentLine = -1;
    static int currentWord = 0;
    /** Set when the word at the position has not been shown yet: the next tick shows it. */
    static boolean wordPending = false;

    final ImagePanZoomView view;
    IPageSegmentation segmentation = null;
    /** The word reading starts from (null: the visible part of the image). */
    Rect wordRect;
    /** The current word's rect, kept while stopped or paused for the next start. */
    Rect highlightRect;
    /** The reading speed's step (ReadSpeedPreference index). */
    int speed = AppSettings.getInstance().readSpeed.speedIndex;
    /** True while a timer tick runs. */
    volatile boolean busy = false;
    /** True once the last word was shown: the next tick ends the text. */
    boolean pendingStop = false;

    final WaitForReadState3 stoppedState = new WaitForReadState3(this);
    final DecreaseSpeedState playingState = new DecreaseSpeedState(this);
    final ReadingResumeState pausedState = new ReadingResumeState(this);
    private BaseReadingState2 state;

    private Timer timer;
    private boolean updating = false;

    public AutoScrollReader(ImagePanZoomView view, ReaderListener listener) {
        this.view = view;
        this.listener = listener;
        resetCurrentLine();
        currentWord = 0;
        wordPending = false;
        setState(stoppedState);
    }

    void setState(BaseReadingState2 newState) {
        state = newState;
        newState.reset();
    }

    String currentStateName() {
        return state.getClass().getSimpleName();
    }

    // ------------------------------------------------------------------ position

    static void resetCurrentLine() {
        currentLine = -1;
    }

    static void clearWordPosition() {
        wordPending = true;
    }

    static void logLineAndWord() {
        Log.d(AutoScrollReader.class.getName(), "line=" + currentLine + " word=" + currentWord);
    }

    private Word wordAt(int line, int word) {
        if (segmentation == null || line < 0)
            return null;
        Vector<Line> lines = segmentation.getLinesToRead();
        if (lines == null || line >= lines.size())
            return null;
        Vector<Word> words = lines.get(line).getWords();
        return word >= 0 && word < words.size() ? words.get(word) : null;
    }

    /** Computes the lines to read from wordRect (null: the visible image) and shows their first word. */
    void highlightWord(IPageSegmentation page) {
        resetCurrentLine();
        if (page == null || !page.hasText())
            return;
        page.calculateLinesToRead(wordRect != null ? wordRect : view.getVisibleRect(), wordRect != null);
        Vector<Line> lines = page.getLinesToRead();
        if (lines != null && !lines.isEmpty()) {
            currentLine = 0;
            currentWord = Math.max(0, lines.get(0).getWordIndex(page.getStartOffsetInLine()));
            showCurrentWord();
        }
    }

    /** Reads again from highlightRect, or from the word after it. */
    void restartFromCurrentRect(boolean advanceToNextWord, boolean setCursorPosition) {
        wordRect = highlightRect;
        highlightWord(segmentation);
        if (advanceToNextWord && currentLine != -1)
            nextWord();
        if (setCursorPosition && currentLine != -1)
            showCurrentWord();
    }

    /** Keeps the position on the same word in a new segmentation. */
    void reAlignOnWordAndLine(IPageSegmentation page) {
        Rect rect = getCurrentWordRect();
        applySegmentation(page);
        if (rect != null) {
            highlightRect = rect;
            restartFromCurrentRect(false, true);
        }
    }

    void applyFastSegmentation(IPageSegmentation page) {
        applySegmentation(page);
    }

    /** A result that is not the accurate one is only shown. */
    void onInaccurateResult(IPageSegmentation page) {
        view.setPageSegmentation(page);
    }

    void applySegmentation(IPageSegmentation page) {
        if (page == null)
            return;
        playAccurateDoneBeep(page);
        if (segmentation != null && segmentation != page)
            segmentation.setListener(null);
        segmentation = page;
        page.setListener(this);
        view.setPageSegmentation(page);
    }

    // ------------------------------------------------------------------ timer

    /** Starts or stops the word steps. */
    void setUpdating(boolean update) {
        updating = update;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (update) {
            long interval = WORD_INTERVAL_MS * 100 / ReadSpeedPreference.toPercent(speed);
            timer = new Timer();
            timer.schedule(new ReadingTimerTask(this), interval, interval);
        }
    }

    /** Changes the reading speed within the speed steps. */
    void setSpeed(int newSpeed) {
        ReadSpeedPreference readSpeed = AppSettings.getInstance().readSpeed;
        if (newSpeed > speed)
            newSpeed = readSpeed.getFaster(speed, false);
        else if (newSpeed < speed)
            newSpeed = readSpeed.getSlower(speed, false);
        if (newSpeed != speed) {
            speed = newSpeed;
            if (updating)
                setUpdating(true);
        }
    }

    /** Stops the word steps. */
    void halt() {
        setUpdating(false);
    }

    void onTimerTick() {
        if (!updating || currentLine == -1)
            return;
        if (pendingStop) {
            pendingStop = false;
            setUpdating(false);
            setState(stoppedState);
            onEndOfTextReached();
        } else if (wordPending) {
            showCurrentWord();
        } else if (nextWord()) {
            showCurrentWord();
        } else {
            pendingStop = true;
        }
    }

    /** Moves to the next word of the lines to read; false at the end of them. */
    private boolean nextWord() {
        if (wordAt(currentLine, currentWord + 1) != null) {
            currentWord++;
            return true;
        }
        for (int line = currentLine + 1; segmentation != null && line < segmentation.getLinesToRead().size(); line++) {
            if (wordAt(line, 0) != null) {
                currentLine = line;
                currentWord = 0;
                return true;
            }
        }
        return false;
    }

    private void showCurrentWord() {
        wordPending = false;
        Word word = wordAt(currentLine, currentWord);
        if (word != null) {
            highlightRect = word.rectangle;
            speakWord(currentLine, word.startPos, word.text.length());
        }
    }

    void speakWord(int line, int position, int length) {
        CommonActivity.postToMain(new SpeakWordTask(this, line, position, length));
    }

    /** Redraws the overlay; in the reading state the word steps go on. */
    void refresh() {
        CommonActivity.postToMain(new OverlayInvalidateRunnable(this));
        if (state == playingState && !updating)
            setUpdating(true);
    }

    /** Reading goes on when there is something to read; else it waits for the text. */
    void letItRead(boolean fromWord, boolean start) {
        if (!start)
            return;
        if (currentLine != -1) {
            clearWordPosition();
            setState(playingState);
        } else if (!(state instanceof ReadingLineState)) {
            setState(new ReadingLineState(this));
        }
    }

    /** The steps go at the speed read at the start. */
    void onReadingReady() {
        Log.i(logTag, "ready: " + currentStateName());
        if (updating)
            setUpdating(true);
    }

    // ------------------------------------------------------------------ reading mode

    @Override
    public final void setPageSegmentation(IPageSegmentation page) {
        if (page != segmentation) {
            applySegmentation(page);
            resetCurrentLine();
            highlightRect = null;
        }
    }

    @Override
    public final void onWordSelected(IPageSegmentation page, Rect rect) {
        if (page != null) {
            setPageSegmentation(page);
            wordRect = rect;
            highlightWord(page);
        }
    }

    @Override
    public final void onPageFailed() {
        setState(new ReadingLineState(this));
    }

    @Override
    public final void onRectChanged(Rect rect) {
        super.onRectChanged(rect);
        state.onRectChanged(rect);
    }

    @Override
    public final void onReadingStopped() {
        super.onReadingStopped();
        if (state == playingState) {
            state.stop();
            setState(pausedState);
        }
    }

    @Override
    public final void onReadingStarted() {
        super.onReadingStarted();
        if (state == pausedState) {
            state.resume();
            setState(playingState);
        }
    }

    @Override
    public final void onReadingEnded() {
        super.onReadingEnded();
        state.stop();
        setUpdating(false);
        setState(stoppedState);
    }

    @Override
    public final Rect getCurrentWordRect() {
        Word word = wordAt(currentLine, currentWord);
        return word != null ? word.rectangle : highlightRect;
    }

    @Override public final void setLayout(String layoutName) { state.setLayout(layoutName); }
    @Override public final boolean isReading() { return state.isReading(); }
    @Override public final boolean isPaused() { return state.isPaused(); }
    @Override public final boolean isStopped() { return state.isStopped(); }
    @Override public final boolean isFinished() { return state.isFinished(); }
    @Override public final boolean changeTextSize(float progress) { return state.changeTextSize(progress); }
    @Override public final void onActivate() { state.onActivate(); }
    @Override public final void onPause() { state.onPause(); }
    @Override public final void onResume() { state.onResume(); }
    @Override public final void onStop() { state.onStop(); }
    @Override public final void onRestart() { state.onRestart(); }
    @Override public final void onViewChanged() { state.onViewChanged(); }

    @Override
    public final void onPageSegmentationChanged(IPageSegmentation page) {
        state.onPageSegmentationChanged(page);
    }

    @Override
    public final void onPageSegmentationUpdate(int line, Vector<Line> lines) {
        state.onPageSegmentationUpdate(line, lines);
    }
}
