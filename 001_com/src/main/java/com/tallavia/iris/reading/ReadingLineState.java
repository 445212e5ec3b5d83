/*
 * State of the auto-scroll reader that waits for text to read and reports itself paused. A new
 * segmentation with text goes to the WaitForReadState3 handling, followed by a rectangle change
 * with null. An accurate result with no text shows a message and reports the end of the text after
 * the short message time. Any other result goes to onInaccurateResult.
 */
package com.tallavia.iris.reading;

import com.tallavia.iris.ocr.segmentation.IPageSegmentation;
import com.tallavia.iris.ocr.segmentation.Line;
import com.tallavia.prodigi.common.ui.message.MessageDuration;

import java.util.Vector;

// ============================================================================
// SCROLL READING waiting for text state
// ============================================================================
final class ReadingLineState extends WaitForReadState3 {

    ReadingLineState(AutoScrollReader reading) {
        super(reading);
    }

    @Override public final boolean isPaused() {
        // Waiting for text reports paused, as the speech mode's waiting states do.
        return true;
    }
    
    @Override public final void reset() {
        super.reset();
        // Each reset reinstalls the owner's segmentation and turns updating on again.
        this.owner.setPageSegmentation(this.owner.segmentation);
        this.owner.setUpdating(true);
    }

    @Override public final void onPageSegmentationChanged(final IPageSegmentation ocrSegment) {
        if (ocrSegment.hasText()) {
            super.onPageSegmentationChanged(ocrSegment);
            super.onRectChanged(null);
        } 
        else if (ocrSegment.accurateResults()) {
            this.owner.showNoTextMessage();
            // The end-of-text report waits for the short message duration, so the no-text message
            // is shown first.
            this.owner.view.postDelayed(new DelayedLineUpdateTask(this), MessageDuration.SHORT.millis);
        }
        else{
            this.owner.onInaccurateResult(ocrSegment);
        }
    }

    @Override public final void onPageSegmentationUpdate(final int updatedLineIndex, final Vector<Line> linesToRead) {
        // A partial update only signals a rectangle change once the installed segmentation has
        // text; the update's own arguments are not used.
        if(this.owner.segmentation.hasText()){
            super.onRectChanged(null);
        }
    }


}
