/*
 * Supplies the default behaviour for the auto-scroll reader's states, which by default report not
 * reading, not finished, not paused and not stopped, and leave most callbacks empty. The shared
 * work is in two places. stop switches updating off, reinstalls the owner's segmentation and turns
 * the static current line and word indices into the rectangle to highlight. Zoom handling drops
 * that highlight and the current line when the text size goes above 25.
 */
package com.tallavia.iris.reading;

import android.graphics.Rect;
import android.util.Log;

import com.tallavia.iris.ocr.segmentation.IPageSegmentation;
import com.tallavia.iris.ocr.segmentation.IPageSegmentationEvents;
import com.tallavia.iris.ocr.segmentation.Line;
import com.tallavia.iris.ocr.segmentation.Word;

import java.util.Vector;

// ============================================================================
// BASE STATES
// ============================================================================

class BaseReadingState2 extends ReaderBase implements IPageSegmentationEvents {
    /**
     * Auto-scroll reader shared by all states; its highlightRect, its segmentation and the static
     * line and word indices are what these states change.
     */
    final AutoScrollReader owner;

    BaseReadingState2(final AutoScrollReader reading) {
        super();
        this.owner = reading;
    }

    @Override public final void onActivate() {
        // DO NOTHING HERE
    }

    @Override public final void onViewChanged() {
        // do virtually nothing
    }

    @Override public boolean isPaused() {
        return false;
    }

    /**
     * Only sizes above 25 invalidate the position: for example 30 clears highlightRect and the
     * current line, while 20 leaves both as they are; true is returned either way.
     */
    @Override public boolean changeTextSize(final float size) {
         // We must invalidate current word and line if user zooms in!!!
         if (size > 25.0f) {
            this.owner.highlightRect = null;
            AutoScrollReader.resetCurrentLine();
        }
        return true;
    }

    @Override public final void onRestart() {
        // do virtually nothing
    }

    @Override public final void setLayout(final String layout) {
        // do virtually nothing
    }

    public void reset() {
        // do virtually nothing
    }
    public void resume() {
        // do virtually nothing
    }

    // ------------------------------------------------------------------------
    // Other OBSERVERS
    // ------------------------------------------------------------------------
    @Override public void onPause() {
        // do virtually nothing
    }

    @Override public void onResume() {
        // do virtually nothing
    }

    /**
     * Final and empty, so no state of this mode can add its own stop handling through this
     * callback.
     */
    @Override public final void onStop() {
        // NO SPEAKING SO ALWAYS STOPPED
    }

    /**
     * Picks the rectangle to draw on restart from the static indices; each invalid case is only
     * logged and leaves highlightRect as it was.
     */
    public void stop() {
        this.owner.setUpdating(false);
        this.owner.setPageSegmentation(this.owner.segmentation);
        // A current line of -1 means none is set, so there is no word to highlight.
        if (AutoScrollReader.currentLine == -1) {
            Log.e(this.owner.logTag, "stop -> CURRENT LINE not set (panning)");
        }
        else if (this.owner.segmentation != null) {
            final Vector<Line> lines = this.owner.segmentation.getLinesToRead();
            if (lines == null) {
                Log.e(this.owner.logTag, "stop -> LINES is NULL");
            }else if (lines.isEmpty()) {
                Log.e(this.owner.logTag, "stop -> NO LINE to READ");
            } else if (AutoScrollReader.currentLine < lines.size()) {
                final Line line = lines.get(AutoScrollReader.currentLine);
                final Vector<Word> words = line.getWords();
                // A word index past the end falls back to the line's last word: with 5 words and
                // currentWord 7, the word at index 4 is used.
                if (AutoScrollReader.currentWord < words.size()) {
                    final Word w = words.get(AutoScrollReader.currentWord);
                    // Draw current rect in restart
                    this.owner.highlightRect = w.rectangle;
                } else {
                    Log.e(this.owner.logTag, "stop -> Invalid Word index=" + AutoScrollReader.currentWord + " size=" + words.size() + " use last word of line...");
                    final Word w = words.lastElement();
                    // Draw current rect in restart
                    this.owner.highlightRect = w.rectangle;
                }
            } else
                Log.e(this.owner.logTag, "stop -> INVALID INDEX : currentLine=" + AutoScrollReader.currentLine + " but there's only" + lines.size() + " line(s)");
        }
    }


    // ------------------------------------------------------------------------
    // TTS OBSERVER
    // ------------------------------------------------------------------------

    @Override
    public final Rect getCurrentWordRect() {
        // Final null: the highlight of this mode is kept in the owner's highlightRect instead.
        return null;
    }

    @Override public final boolean isFinished() {
        return false;
    }

    @Override public final boolean isReading() {
        // Final false, so these states never report reading, unlike the speech states, whose base
        // returns true.
        return false;
    }

    @Override public boolean isStopped() {
        return false;
    }

    /**
     * Does nothing by default; states that act on new OCR results override it.
     */
    @Override public void onPageSegmentationChanged(final IPageSegmentation segmentation) {
        // Do nothing here
    }

    @Override
    public void onPageSegmentationUpdate(int updatedLineIndex,
            Vector<Line> linesToRead) 
    {
        // do virtually nothing
    }

    public void onRectChanged(final Rect newRect){
        // do virtually nothing
    }
}
