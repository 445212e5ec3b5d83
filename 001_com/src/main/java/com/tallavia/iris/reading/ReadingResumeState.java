/*
 * Paused state of the auto-scroll reader, reporting both paused and stopped. A zoom above 25
 * clears the highlight and the current line and sets a flag. The next resume then restarts from
 * the visible rectangle and reloads the saved read speed. An accurate segmentation halts the
 * owner, applies the segmentation, restarts from the current rectangle and highlights the word at
 * the static current line and word indices.
 */
package com.tallavia.iris.reading;

import android.util.Log;

import com.tallavia.iris.ocr.segmentation.IPageSegmentation;
import com.tallavia.iris.ocr.segmentation.Line;
import com.tallavia.iris.ocr.segmentation.Word;
import com.tallavia.iris.preferences.AppSettings;

import java.util.Vector;

final class ReadingResumeState extends BaseReadingState2 {
    /**
     * Set by a zoom above 25 and used up by the next resume.
     */
    private boolean useImageRect = false;


    ReadingResumeState(AutoScrollReader reading) {
        super(reading);
    }

    @Override public final boolean changeTextSize(float textSize) {
         // For example a zoom to 30 sets the flag and drops the highlight and current line, while
         // 20 changes nothing; true is returned in both cases.
         if (textSize > 25.0f) {
             useImageRect = true;
             this.owner.highlightRect = null;
             AutoScrollReader.resetCurrentLine();
             Log.i(this.owner.logTag, "ReadingPause: onPanning -> use Image Rect=NULL AND currentLine=INVALID");
         }
        return true;
    }

    @Override public final void resume() {
        super.resume();
        // The segmentation is restored on every resume, whether or not a zoom happened.
        this.owner.setPageSegmentation(this.owner.segmentation);
        // After a large zoom the highlight was dropped, so the visible rectangle becomes the
        // highlight, reading restarts from it, the word position is cleared and the speed goes
        // back to the saved setting; clearing the flag first makes this run once per zoom.
        if(useImageRect){
            this.useImageRect = false;
            this.owner.highlightRect = this.owner.view.getVisibleRect();
            this.owner.restartFromCurrentRect(false, true);
            AutoScrollReader.clearWordPosition();
            this.owner.speed = AppSettings.getInstance().readSpeed.readSavedIndex();
        }
        // Refresh runs on every resume, whether or not a zoom happened.
        this.owner.refresh();
    }

    @Override public final boolean isPaused(){
        return true;
    }

    @Override public final boolean isStopped(){
        return true;
    }

    // ------------------------------------------------------------------------
    // OBSERVERS 
    // ------------------------------------------------------------------------
    @Override public final void reset() {
        super.reset();

    }

    @Override public final void onPageSegmentationChanged(final IPageSegmentation segmentation) {
        if ((segmentation != null)) {
            if (segmentation.accurateResults()) {
                // The owner is halted first; only then is the segmentation applied and the
                // position restarted from the current rectangle.
                this.owner.halt();
                // Apply segmentation and update word position
                this.owner.applySegmentation(segmentation);
                this.owner.restartFromCurrentRect(true, true);
                // if previously READING...restore position
                {
                    final Vector<Line> lines = this.owner.segmentation.getLinesToRead();
                    if (lines == null) {
                        Log.e(this.owner.logTag, "ReadingPause: onPageSegmentationChanged -> LINES is NULL");
                    }else if (lines.isEmpty()) {
                        Log.e(this.owner.logTag, "ReadingPause: onPageSegmentationChanged -> NO LINE to READ");
                    } else {
                        // currentLine and currentWord must index into the new lines here; the word
                        // is highlighted from w.startPos for the length of its text, and the
                        // indices are then cleared.
                        final Line line = lines.get(AutoScrollReader.currentLine);
                        final Word w = line.getWords().get(AutoScrollReader.currentWord);
                        this.owner.speakWord(AutoScrollReader.currentLine, w.startPos, w.text.length());
                        AutoScrollReader.clearWordPosition();
                    }
                }
            } else {
                // Inaccurate results are passed to the owner without being applied.
                this.owner.onInaccurateResult(segmentation);
            }
        } else {
            Log.e(this.owner.logTag, "Generic: onPageSegmentationChanged -> pageSeg is NULL");
        }
    }

}
