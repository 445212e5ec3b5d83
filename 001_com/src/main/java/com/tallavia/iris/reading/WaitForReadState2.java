/*
 * Speech-reader state that waits for a rectangle to start reading from. Before onRestart it reads
 * from the given rectangle and moves the highlighter to the page's read position. After onRestart,
 * or with a null rectangle, it repositions to the text panel's offset instead. A segmentation that
 * arrives while the page has no zones prepares lines with the speaker disabled instead of taking
 * the base restart.
 */
package com.tallavia.iris.reading;

import android.graphics.Rect;
import android.util.Log;

import com.tallavia.iris.ocr.segmentation.IPageSegmentation;

final class WaitForReadState2 extends BaseReadingState {
    /**
     * Set by onRestart and cleared by reset; once set, the panel offset decides where reading
     * starts, and restart moves to the start of the cursor word.
     */
    private boolean hasStarted;

    WaitForReadState2(final TtsTextReader owner) {
        super(owner);
    }

    @Override public final void reset() {
        super.reset();
        this.hasStarted = false;
    }

    // ------------------------------------------------------------------------
    // OBSERVERS 
    // ------------------------------------------------------------------------
    @Override public final void onRestart() {
        final String tag = this.reader.logTag;
        this.hasStarted = true;
        super.onRestart();
    }
    @Override public final void onRectChanged(final Rect rect) {
        super.onRectChanged(rect);
        // Clearing pendingUpdate also makes isFinished return false until something sets it again.
        this.reader.pendingUpdate = false;
        // Generate lines to read from rect
        if ((rect == null) || (this.hasStarted)) {
            final int startPos = this.reader.view.textPanel.getOffset();
            // Both guards return before startReading, so reading does not begin without a defined
            // offset and a page.
            if (startPos == -1) {
                Log.e(this.reader.logTag,"WaitForRead: start -> Offset is undefined, reading NOT allowed");
                return;
            } 
            if (this.reader.page == null) {
                Log.e(this.reader.logTag,"WaitForRead: start -> PAGE RESULT is NULL");
                return;
            }
            this.reader.repositionToOffset(startPos);
        }
        else{
            this.reader.page.calculateLinesToRead(rect, true);
            // The highlighter is moved only when it differs from the read position calculated from
            // the rectangle.
            if(this.reader.page.getCurrentReadPosition() != this.reader.highlighter.getPosition()){
                this.reader.highlighter.setPosition(this.reader.page.getCurrentReadPosition());
            }
        }
        this.reader.startReading();
    }

    @Override public final boolean isFinished() {
        return this.reader.pendingUpdate;
    }

    @Override public final void restart() {
        if (this.hasStarted) {
            this.reader.repositionToWordStart(this.reader.getCursorWordPosition());
        }
        super.restart();
    }

    @Override public final void onPageSegmentationChanged(final IPageSegmentation segmentation) {
        // With no zones yet, the speaker is created if it is missing and then disabled, lines are
        // prepared from the rectangle, and the restart runs with both flags false instead of the
        // base handling.
        if(this.reader.page.getZones().isEmpty() ){
            if(this.reader.speaker == null){
                this.reader.createSpeaker();
            }
            this.reader.setPageSegmentation2(segmentation);
            this.reader.prepareLinesFromRect();
            this.reader.speaker.setEnabled(false);
            this.reader.setPageSegmentation2(segmentation);
            this.reader.restartFromCurrentRect(false, false);
        }else{
            super.onPageSegmentationChanged(segmentation);
        }
    }
}
