/*
 * This is the reader state used while TTS speaks, for voices that are neither Japanese nor
 * Chinese. Word callbacks from the speech engine become HighlightRunnable posts to the main
 * thread. Sentence-done callbacks decide whether to restart from the current word, end the text or
 * wait for more segmentation. Segmentation changes during speech set updatePending, and the
 * restart they need is deferred to the next sentence end, pause or restart.
 */
package com.tallavia.iris.reading;

import android.graphics.Rect;
import android.util.Log;

import com.tallavia.iris.ocr.segmentation.IPageSegmentation;
import com.tallavia.iris.ocr.segmentation.Line;
import com.tallavia.iris.ocr.segmentation.Word;
import com.tallavia.prodigi.common.application.CommonActivity;

import java.util.Vector;

class ReadingState extends BaseReadingState {
    final TtsTextReader reader2;
    /**
     * This is set by every segmentation change or update in this state. It is cleared only by
     * reset, which transitionTo calls each time this state is entered.
     */
    boolean updatePending;

    /**
     * This runnable updates the reader's view on the main thread.
     */
    private final HighlightRunnable highlightRunnable = new HighlightRunnable(this);

    ReadingState(TtsTextReader reader) {
        super(reader);
        reader2 = reader;
    }

    /**
     * Need to reset the update flag to process new page
     */
    @Override
    public final void reset() {
        super.reset();
        updatePending = false;
    }

    @Override
    public final void onStart(Rect rect) {
        Log.w(reader2.logTag, "Reading: start -> already started ??");
        super.onStart(rect);
    }

    @Override
    public final void pause() {
        super.pause();

        reader2.stopSpeaking();

        reader2.speaker.pause();
        reader2.transitionTo(reader2.idleState);

        // The word rectangle is taken from the highlighter offset after speech has stopped. With
        // an update pending, the page is rebuilt around that word. Otherwise only the lines to
        // read are recalculated from the same offset.
        reader2.updateCurrentWordRect();

        if (updatePending) {
            String s = reader2.logTag;
            reader2.restartFromCurrentRect(false, true);
        } else {
            reader2.page.calculateLinesToRead(reader2.highlighter.getTextOffset());
        }

        reader2.playBeep();
    }

    @Override
    public final void resume() {
        Log.w(reader2.logTag, "Reading: resume -> already running");
        super.resume();
    }

    @Override
    public final void restart() {
        super.restart();
        // A restart with an update pending rebuilds the page around the word at the highlighter
        // offset, without advancing past it.
        if (updatePending) {

            String s = reader2.logTag;
            reader2.updateCurrentWordRect();
            reader2.restartFromCurrentRect(false, true);
        }
    }

    @Override
    public final boolean changeTextSize(float multiplier) {
        // no effect in reading state
        return false;
    }

    @Override
    public final void onPause() {
        // In this state the pause and resume events are mapped to speed: onPause speeds up and
        // onResume slows down.
        Log.i(reader2.logTag, "Reading: increaseSpeed");

        reader2.speedUp();
    }

    @Override
    public final void onResume() {
        Log.i(reader2.logTag, "Reading: decreaseSpeed");

        reader2.speedDown();
    }

    @Override
    public final void setLayout(String newLayout) {
        // nothing to do
    }

    @Override
    public final boolean isPaused() {
        return true;
    }

    @Override
    public void onPageSegmentationChanged(IPageSegmentation pageResult) {
        // The flag is set even for a null result. Only a non-null one replaces the reader's
        // segmentation and its listener registration.
        updatePending = true;
        if (pageResult != null) {
            reader2.setPageSegmentation2(pageResult);
        }
    }

    @Override
    public void onPageSegmentationUpdate(int lineChanged, Vector<Line> updatedLines) {
        // set the flag
        updatePending = true;
    }

    @Override
    public void onTtsProcessWord(long ttsLineIndex, long positionInLine, long wordLength,
            long totalTtsOffset) {
        String s = reader2.logTag;

        // wordStart takes the TTS line index on every callback, including those dropped below
        // because the reader is not speaking.
        reader2.wordStart = (int) ttsLineIndex;

        // A new HighlightRunnable is filled for each word, so every post shows the word it was
        // created for.
        if (reader2.speaking) {
            HighlightRunnable wordHighlight = new HighlightRunnable(this);
            wordHighlight.ttsLineIndex = (int) ttsLineIndex;
            wordHighlight.positionInLine = (int) positionInLine;
            wordHighlight.wordLength = (int) wordLength;
            wordHighlight.totalTtsOffset = (int) totalTtsOffset;

            CommonActivity.postToMain(wordHighlight);
        } else {
            Log.e(reader2.logTag, "Reading: onTtsSyncProcessWord -> but reader is STOPPED");
        }
    }

    @Override
    public final void onSentenceDone(final boolean completed) {
        Log.i(reader2.logTag, "Reading: onTtsSyncSentenceDone -> update=" + updatePending);

        // A pending update comes before completion. Speech stops, the rect is refreshed, and
        // reading restarts one word past it, but startReading runs only if the restart left the
        // reader in readingState. With no update and an incomplete sentence, nothing happens.
        if (updatePending) {
            reader2.stopSpeaking();

            reader2.updateCurrentWordRect();

            reader2.playAccurateDoneBeep(reader2.pageSegmentation);

            reader2.restartFromCurrentRect(true, true);

            if (reader2.state == reader2.readingState) {
                reader2.startReading();
            }

        } else if (completed) {
            if (reader2.page.lastZoneDone()) {
                String s = reader2.logTag;

                reader2.onEndOfTextReached();
            } else {
                String s = reader2.logTag;

                // When the last zone is not done, the last word of the last zone becomes the word
                // rect and the reader waits. lastElement throws NoSuchElementException on an empty
                // Vector, so a zone with a line holding a word is required here.
                Line lastLine = reader2.page.getZones().lastElement().get().lastElement();
                Word lastWord = lastLine.getWords().lastElement();
                reader2.setWordRect(lastWord.rectangle);
                reader2.transitionTo(reader2.waitingState);
            }
        }
    }
}
