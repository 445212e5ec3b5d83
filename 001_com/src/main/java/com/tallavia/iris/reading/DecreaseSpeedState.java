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

    @Override public final void reset() {
        // Restores the initial segmentation and turns updating back on.
        super.reset();
        AutoScrollReader.setPageSegmentation(this.owner,this.owner.initialSegmentation);
        AutoScrollReader.setUpdating(this.owner, true);
    }
    
    @Override public final boolean changeTextSize(final float delta) {
        // Text size changes are refused in this state.
        return false;
    }

    @Override public final void pause() {
        super.pause();
    }
    @Override public final boolean isPaused() {
        return true;
    }


    @Override public final void onPause() {
        Log.i(this.owner.logTag, "Reading: increaseSpeed");
        // onPause raises the speed by one and onResume lowers it by one. No bounds are checked
        // here.
        AutoScrollReader.setSpeed(this.owner,this.owner.speed + 1);
    }

    @Override public final void onResume() {
        Log.i(this.owner.logTag, "Reading: decreaseSpeed");
        AutoScrollReader.setSpeed(this.owner,this.owner.speed - 1);
    }

    @Override public final void onPageSegmentationChanged(final IPageSegmentation ocrSegment) {
        // Only non-null accurate results are applied; all others are ignored.
        if (((ocrSegment != null) && ocrSegment.accurateResults())) {
            AutoScrollReader.setUpdating(this.owner, false);
            // Wait until any running timer tick is done
            while(owner.busy){
                try {
                    final String tag = this.owner.logTag;
                    Thread.sleep(25);
                } catch (InterruptedException e) {
                    // DO NOTHING
                }
            }
                // Apply, restart from the current rect, clear the saved word, then refresh.
                AutoScrollReader.applySegmentation(this.owner,ocrSegment);
                AutoScrollReader.restartFromCurrentRect(this.owner, true, true);
            AutoScrollReader.clearWordPosition();
            this.owner.refresh();
        }
    }
}
