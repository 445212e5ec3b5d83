/*
 * Supplies the default behaviour for the speech reader's states: it holds the owning TtsTextReader
 * and answers its state queries, speech callbacks and page-segmentation callbacks, most of them
 * with no action. Subclasses override the hooks they need. The defaults that do act are these:
 * restart cancels speech, resets the speaker and switches the reader to its paused state; connect
 * and stop start or stop the speaker at the highlighter's position in the column layout; and a new
 * segmentation is recorded, installed on the reader and used to restart reading from the current
 * rectangle.
 */
package com.tallavia.iris.reading;

import android.graphics.Rect;

import com.tallavia.iris.ocr.segmentation.IPageSegmentation;
import com.tallavia.iris.ocr.segmentation.IPageSegmentationEvents;
import com.tallavia.iris.ocr.segmentation.Line;
import com.tallavia.iris.tts.TtsCallback;

import java.util.Vector;

//============================================================================
//public Base states (like an ABSTRACT CLASS)
//============================================================================
class BaseReadingState extends ReaderBase implements IPageSegmentationEvents, TtsCallback {
    /**
     * Reader that every state acts on, fixed at construction; subclasses reach the speaker,
     * highlighter, page and view through it.
     */
    final TtsTextReader reader;

     BaseReadingState(final TtsTextReader owner) {
        super();
        this.reader = owner;
    }

     public void reset() {
        // do virtually nothing
    }
    
    public void onStop3() {
        // do virtually nothing
    }

    /**
     * Speech is cancelled and the speaker reset before the switch to the paused state, so that
     * state starts with the speaker idle.
     */
    public void restart() {
        this.reader.cancelSpeech();
        this.reader.speaker.reset();
        this.reader.transitionTo(this.reader.pausedState);
    }

    @Override public final void onActivate() {
        // do virtually nothing
    }

    @Override public final void onViewChanged() {
        // do virtually nothing
    }

    @Override public boolean isPaused() {
        return false;
    }

    @Override public boolean isStopped() {
        return false;
    }

    /**
     * Any zoom or pan is passed to the speaker as a user pan, and true is returned in every case.
     */
    @Override public boolean changeTextSize(final float delta) {
        this.reader.speaker.onUserPan();
        return true;
    }

    @Override public void setLayout(final String layout) {
        // do virtually nothing
    }

    public void resume() {
        // do virtually nothing
    }

    public void pause() {
        // do virtually nothing
    }

    // ------------------------------------------------------------------------
    // Other OBSERVERS
    // ------------------------------------------------------------------------
    public void onConnected() {
        // Only in the column layout does connecting start the speaker, at the highlighter's
        // current position; other layouts do nothing here.
        if (isLayout("column")) {
            this.reader.speaker.startAt(this.reader.highlighter.getPosition());
        }
    }
    @Override public void onStop() {
        // The speaker is stopped at the highlighter's position only when the layout is column and
        // the speaker is still active, so an idle speaker is left alone.
        if (isLayout("column") && this.reader.speaker.isActive()) {
            this.reader.speaker.stopAt(this.reader.highlighter.getPosition());
        }
    }

    @Override public void onPause() {
        // do virtually nothing
    }

    @Override public void onResume() {
        // do virtually nothing
    }


    @Override public void onSpeakerDone() {
        // do virtually nothing
    }

    // ------------------------------------------------------------------------
    // TTS OBSERVER
    // ------------------------------------------------------------------------

    @Override public void onRestart() {
        // do virtually nothing
    }


    @Override public void onTtsProcessWord(final long ttsLineIndex, final long currentWordPos, final long wordLength, final long totalTtsOffset) {
        // do virtually nothing
    }

    @Override public void onSentenceDone(final boolean lineDone) {
        // do virtually nothing
    }

    /**
     * Final, so no speech state can supply a word rectangle through this call; callers always get
     * null.
     */
    @Override public final Rect getCurrentWordRect() {
        return null;
    }

    @Override public boolean isFinished() {
        return false;
    }

    /**
     * Final true: every state built on this class reports that it is reading, whatever its other
     * flags say.
     */
    @Override public final boolean isReading() {
        return true;
    }

    public void onRectChanged(final Rect newRect) {
        // do virtually nothing
    }

    /**
     * The segmentation is recorded and installed before the restart, so the restart from the
     * current rectangle sees the new one.
     */
    @Override public void onPageSegmentationChanged(final IPageSegmentation segmentation) {
        TtsTextReader.recordSegmentation(segmentation);
        this.reader.setPageSegmentation2(segmentation);
        this.reader.restartFromCurrentRect(false, true);
    }

    @Override 
    public void onPageSegmentationUpdate(int updatedLineIndex,
            Vector<Line> linesToRead) 
    {
        // do virtually nothing
    }

}
