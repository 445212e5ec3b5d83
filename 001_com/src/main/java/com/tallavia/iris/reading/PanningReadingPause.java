/*
 * Paused state of the speech reader used around a user pan; it reports both paused and stopped and
 * tracks the pan through a PanMode. A segmentation change or update that arrives while the user is
 * still panning is not applied; the mode becomes UPDATE_WHILE_PANNING, and onRestart, which ends
 * the pan, applies it through updateReadingPosition. Otherwise onRestart recalculates the lines to
 * read from the cursor word, and resume moves to the page's read position before reading starts
 * again.
 */
package com.tallavia.iris.reading;

import android.util.Log;

import com.tallavia.iris.ocr.segmentation.IPageSegmentation;
import com.tallavia.iris.ocr.segmentation.Line;
import com.tallavia.iris.ocr.segmentation.Word;
import com.tallavia.iris.ocr.segmentation.WordPosition;

import java.util.Vector;

// ============================================================================
// Reading pause state after user pan
// ============================================================================
class PanningReadingPause extends BaseReadingState {

    /**
     * Pan progress: NONE after reset, PANNING once a zoom or pan is seen, UPDATE_WHILE_PANNING
     * when a segmentation arrived mid-pan, and PANNING_DONE after onRestart.
     */
    PanMode panningState;
    /**
     * Set once the reading position has been updated for a segmentation; while it is set,
     * onSpeakerDone does not ask for another reread.
     */
    boolean segmentationDeferred;

    PanningReadingPause(final TtsTextReader owner) {
        super(owner);
    }

    // ------------------------------------------------------------------------
    // METHODS
    // ------------------------------------------------------------------------

    @Override public final boolean isPaused() {
        return true;
    }

    @Override public final boolean isStopped() {
        return true;
    }

    /**
     * Both fields go back to their idle values, so a reused state starts with no pan in progress
     * and no deferred update.
     */
    @Override public void reset() {
        super.reset();
        panningState = PanMode.NONE;
        segmentationDeferred = false;
    }

    /**
     * The flag is set first, so later onSpeakerDone calls do not ask for a reread while this
     * update is in progress.
     */
    protected void updateReadingPosition() {
        segmentationDeferred = true;
        // Update current read position BEFORE applying new segmentation
        final Word currentWordPos = this.reader.page.getWord(this.reader.highlighter.getPosition());
        if (currentWordPos != null) {
            this.reader.setWordRect(currentWordPos.rectangle);
        }
        // Get current rectangle on changing segmentation
        if(isPanningState()){
            final WordPosition wordPos = this.reader.getCursorWordPosition();
            this.reader.updatePageSegmentation(wordPos.rectangle, false, true);
        } else {
            this.reader.restartFromCurrentRect(false, true);
        }
    }

    @Override public final void pause() {
        Log.w(this.reader.logTag, "ReadingPause: pause -> already paused");
        super.pause();
    }

    @Override public final void resume() {
        super.resume();
        if (isPanningState()) {
            final String tag = this.reader.logTag;
            // After a pan, reading is moved to the page's current read position before it starts.
            this.reader.repositionToOffset(this.reader.page.getCurrentReadPosition());
        }
        this.reader.startReading();
    }

    @Override public final void restart() {
        super.restart();
        if (isPanningState()) {
            // super.restart runs first, so the reader is already switched to its paused state when
            // it moves to the start of the cursor word.
            this.reader.repositionToWordStart(this.reader.getCursorWordPosition());
        }
    }

    @Override public boolean changeTextSize(final float delta) {
        this.reader.speaker.onUserPan();
        // UPDATE_WHILE_PANNING is kept, so a segmentation that arrived during the pan is still
        // applied when the pan ends; any other mode becomes PANNING.
        if (this.panningState != PanMode.UPDATE_WHILE_PANNING) {
            this.panningState = PanMode.PANNING;
        }
        return true;
    }


    @Override public void onRestart() {
        final String tag = this.reader.logTag;
        new StringBuilder("ReadingPause: onPanningDone -> panningState=").append(this.panningState);
        super.onRestart();
        // If segmentation UPDATE was called during pan, update reading position with new segmentation
        if (this.panningState == PanMode.UPDATE_WHILE_PANNING) {
            updateReadingPosition();
        }
        // Otherwise just calculate where to start reading based on current word position
        else {
            final WordPosition panningDoneWordPosition = this.reader.getCursorWordPosition();
            this.reader.page.calculateLinesToRead(panningDoneWordPosition.totalOffset);
        }
        // Whichever branch ran, the pan is now marked done.
        this.panningState = PanMode.PANNING_DONE;
    }

    @Override public void onPageSegmentationChanged(final IPageSegmentation segmentation) {
        // A null segmentation is not recorded or installed, but the position rule below still
        // applies to it.
        if (segmentation != null) {
            TtsTextReader.recordSegmentation(segmentation);
            this.reader.setPageSegmentation2(segmentation);
        }
        // Outside an active pan the position is updated at once; during PANNING or
        // UPDATE_WHILE_PANNING the update is held for onRestart.
        if ((this.panningState != PanMode.PANNING) && (this.panningState != PanMode.UPDATE_WHILE_PANNING)) {
            updateReadingPosition();
        } else {
            final String tag = this.reader.logTag;
            new StringBuilder("onPageSegmentationChanged -> panningState=").append(this.panningState)
                    .append(", delaying segmentation update");
            this.panningState = PanMode.UPDATE_WHILE_PANNING;
        }
    }

    /**
     * Same rule as a full change, but nothing is installed here: the position update is either run
     * or held.
     */
    @Override public void onPageSegmentationUpdate(final int updatedLineIndex, final Vector<Line> lines) {
        if ((this.panningState != PanMode.PANNING) && (this.panningState != PanMode.UPDATE_WHILE_PANNING)) {
            updateReadingPosition();
        } else {
            final String tag = this.reader.logTag;
            new StringBuilder("onPageSegmentationUpdate -> panningState=").append(this.panningState)
                    .append(", delaying segmentation update");
            this.panningState = PanMode.UPDATE_WHILE_PANNING;
        }
    }

    // ------------------------------------------------------------------------
    // Other OBSERVERS
    // ------------------------------------------------------------------------

    @Override public final void onStop() {
        // During or after a pan, the lines to read are recalculated by a PanningDoneTask posted to
        // the text panel instead of the base stop handling.
        if(isPanningState()){
            this.reader.view.textPanel.post(new PanningDoneTask(this));
        }else{
            super.onStop();
        }

    }

    @Override public final void onSpeakerDone() {
        // A reread is requested only outside a pan and when no deferred update has been made;
        // pendingUpdate is then set on the reader.
        if (!isPanningState() && !this.segmentationDeferred) {
            this.reader.rereadSegmentation();
            this.reader.pendingUpdate = true;
        }
    }

    @Override public final void onConnected() {
        if(isPanningState()){
            // During a pan, the highlighter follows the text panel's offset instead of starting
            // the speaker.
            this.reader.highlighter.setPosition(this.reader.view.textPanel.getOffset());
        }else{
            super.onConnected();
        }
    }

    private boolean isPanningState(){
        // PANNING_DONE still counts as panning, so once a pan has ended these branches keep the
        // pan behaviour until reset sets NONE.
        switch (this.panningState) {
        case PANNING:
        case PANNING_DONE:
        case UPDATE_WHILE_PANNING:
            return true;
        default:
            return false;
        }
    }
}
