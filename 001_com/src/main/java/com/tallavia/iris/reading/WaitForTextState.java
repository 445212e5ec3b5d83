/*
 * Speech-reader state that waits for text. A new segmentation is only installed on the reader,
 * without the base state's recording or restart. Rectangle changes do nothing beyond the base.
 */
package com.tallavia.iris.reading;

import android.graphics.Rect;

import com.tallavia.iris.ocr.segmentation.IPageSegmentation;

// ============================================================================
// Wait for text mode
// ============================================================================
final class WaitForTextState extends BaseReadingState {

    WaitForTextState(final TtsTextReader owner) {
        super(owner);
    }
    
    // ------------------------------------------------------------------------
    // IPageSegmentationEvents OBSERVER
    // ------------------------------------------------------------------------

    @Override public final void onRectChanged(final Rect rect) {
        final String tag = this.reader.logTag;
        super.onRectChanged(rect);
    }
    @Override public final void onPageSegmentationChanged(final IPageSegmentation segmentation) {
        // The base restart from the current rectangle is skipped, so reading does not begin from
        // this state.
        this.reader.setPageSegmentation2(segmentation);
    }
}
