/*
 * Speech-reader state that waits until the segmented text is worth reading. A stop event, a
 * partial update, or a new segmentation that has text or is inaccurate each checks whether the
 * text is a complete sentence or the last zone is done, and if so starts sentence reading. An
 * accurate result with no text shows a message and reports the end of the text after the short
 * message time.
 */
package com.tallavia.iris.reading;

import android.graphics.Rect;
import android.util.Log;

import com.tallavia.iris.ocr.segmentation.IPageSegmentation;
import com.tallavia.iris.ocr.segmentation.Line;
import com.tallavia.iris.util.StringUtils;
import com.tallavia.prodigi.common.ui.message.MessageDuration;

import java.util.Vector;

final class WaitForSentenceState extends BaseReadingState {

    WaitForSentenceState(final TtsTextReader owner) {
        super(owner);
    }

    private void checkSentenceComplete(){
        // With no segmentation or no text there is nothing to check, so reading is not started.
        if ((this.reader.pageSegmentation == null) || !this.reader.pageSegmentation.hasText()) {
            final String tag = this.reader.logTag;
            return;
        }
        final boolean sentenceComplete = StringUtils.isSentenceComplete(this.reader.pageSegmentation.getText());
        final boolean lastZoneDone = this.reader.pageSegmentation.lastZoneDone();
        // Either condition is enough: a finished last zone starts reading even if the text is not
        // a complete sentence.
        if (sentenceComplete || lastZoneDone ) {
            this.reader.startSentenceReading();
        }
    }
    // ------------------------------------------------------------------------
    // Other OBSERVERS
    // ------------------------------------------------------------------------
    @Override public final void onStop3() {
        checkSentenceComplete();
    }
    
    // ------------------------------------------------------------------------
    // IPageSegmentationEvents OBSERVER
    // ------------------------------------------------------------------------
    @Override public final void onRectChanged(final Rect rect) {
        super.onRectChanged(rect);
        if (this.reader.pageSegmentation != null) {
            // A rectangle starts reading only once the last zone is done; before that the event is
            // ignored, and with no segmentation only a warning is logged.
            if(this.reader.pageSegmentation.lastZoneDone()){
                this.reader.page.calculateLinesToRead(rect, true);
                this.reader.startReading();
            }else{
                final String tag = this.reader.logTag;
            }
        }else{
            Log.w(this.reader.logTag, "WaitForSentence: start -> realTimeOcrResult NOT ready");
        }
    }

    @Override public final void onPageSegmentationChanged(final IPageSegmentation segmentation) {
        // Inaccurate results take the base path even with no text; only an accurate result with no
        // text counts as a page with no text.
        if(segmentation.hasText() || !segmentation.accurateResults()){
            super.onPageSegmentationChanged(segmentation);
            checkSentenceComplete();
        }else{
            this.reader.showNoTextMessage();
            // The end-of-text check is delayed by the short message duration so the no-text
            // message is shown first.
            this.reader.view.textView.postDelayed(new DelayedSentenceCheckTask(this), MessageDuration.SHORT.millis);
        }
    }
    
    @Override public final void onPageSegmentationUpdate(final int updatedLineIndex, final Vector<Line> linesToRead) {
        if (this.reader.initialRect == null) {
            // The first word's rectangle is kept as initialRect once, on the first update that has
            // text; later updates leave it as it is.
            if (this.reader.pageSegmentation.hasText()) {
                this.reader.initialRect = this.reader.pageSegmentation.getWord(0).rectangle;
            }
        }
        checkSentenceComplete();
    }
}
