/*
 * A state of the auto-scroll reader in which the pause and resume callbacks change the speed by
 * one step instead of pausing. When an accurate OCR segmentation arrives, it switches updating off
 * and waits for any running timer tick to finish. It then applies the segmentation, restarts from
 * the current rectangle, clears the word position and refreshes.
 */
package com.tallavia.iris.reading;

import android.util.Log;

import com.tallavia.iris.ocr.segmentation.IPageSegmentation;

// ============================================================================
// Decrease Speed State
// ============================================================================
final class DecreaseSpeedState extends BaseReadingState2 {

    DecreaseSpeedState(final AutoScrollReader owner) {
        super(owner);
    }

    /**
     * Each reset reinstalls the owner's segmentation and turns updating back on.
     */
    @Override public final void reset() {
        super.reset();
        this.owner.setPageSegmentation(this.owner.segmentation);
        this.owner.setUpdating(true);
    }
    
    /**
     * Returns false and skips the base zoom handling, so even a size over 25 keeps the highlight
     * and current line.
     */
    @Override public final boolean changeTextSize(final float delta) {
        return false;
    }

    /**
     * Not paused while reading: the viewer's play key pauses a reader that is not paused.
     */
    @Override public final boolean isPaused() {
        return false;
    }


    /**
     * onPause raises the speed by one and onResume lowers it by one; for example a speed of 3
     * becomes 4 on pause, and any limit is left to setSpeed.
     */
    @Override public final void onPause() {
        Log.i(this.owner.logTag, "Reading: increaseSpeed");
        this.owner.setSpeed(this.owner.speed + 1);
    }

    @Override public final void onResume() {
        Log.i(this.owner.logTag, "Reading: decreaseSpeed");
        this.owner.setSpeed(this.owner.speed - 1);
    }

    @Override public final void onPageSegmentationChanged(final IPageSegmentation ocrSegment) {
        // Null or inaccurate segmentations are ignored, so the reader carries on with the one it
        // has.
        if (((ocrSegment != null) && ocrSegment.accurateResults())) {
            this.owner.setUpdating(false);
            // Wait until any running timer tick is done
            while(owner.busy){
                try {
                    Thread.sleep(25);
                } catch (InterruptedException e) {
                    // DO NOTHING
                }
            }
                this.owner.applySegmentation(ocrSegment);
                this.owner.restartFromCurrentRect(true, true);
            AutoScrollReader.clearWordPosition();
            this.owner.refresh();
        }
    }
}
