/*
 * Pan pause of the speech reader that also records the scroll position where a pan began. If the
 * pan ends with the text view at that same position, a held segmentation update is applied and the
 * pan state is cleared. If the view scrolled, the reader switches to its idle state and passes
 * onRestart on to it. A position update restarts reading only when the new segmentation is at
 * least as long as the page text, and its added text is a complete sentence or its last zone is
 * done.
 */
package com.tallavia.iris.reading;

import android.graphics.Point;
import android.widget.TextView;

import com.tallavia.iris.util.StringUtils;

// ============================================================================
// Reading pause state after user pan
// ============================================================================
final class WaitForScrollState extends PanningReadingPause {
    private Point panningOrigin;


    WaitForScrollState(final TtsTextReader owner) {
        super(owner);
    }

    @Override public final void reset() {
        super.reset();
        this.panningOrigin = null;
    }

    @Override protected final void updateReadingPosition() {
        // Check if pageSegmentation is more accurate!!!
        final int currentTextLength = this.reader.page.getTextLength();
        // If it is not, don't overwrite lines to read
        if ((this.reader.pageSegmentation.getTextLength() < currentTextLength)) {
            return;
        }
        // If more accurate, check if we got a full text chunk to adjust lines to read with
        if (StringUtils.isSentenceComplete(this.reader.pageSegmentation.getText().substring(currentTextLength))
                || this.reader.pageSegmentation.lastZoneDone() ) {
            this.reader.restartFromCurrentRect(true, true);
            this.reader.startReading();
        }
    }

    @Override public final boolean changeTextSize(final float delta) {
        // The origin is captured only at the first pan event, so later events keep the starting
        // scroll position until onRestart or reset clears it.
        if (this.panningOrigin == null) {
            final TextView hyperlist = this.reader.view.textView;
            this.panningOrigin = new Point(hyperlist.getScrollX(), hyperlist.getScrollY());
            getClass().getName();
            new StringBuilder("onPanning -> origin=").append(this.panningOrigin);
        }
        return super.changeTextSize(delta);
    }

    @Override public final void onRestart() {
        final TextView hyperlist = this.reader.view.textView;
        if ((this.panningOrigin.x == hyperlist.getScrollX()) && (this.panningOrigin.y == hyperlist.getScrollY())) {
            getClass().getName();
            new StringBuilder("onPanningDone -> No scroll occured, panningState=").append(this.panningState);
            // With no scroll, a segmentation held during the pan is applied now, then both the
            // origin and the mode are reset.
            if (this.panningState == PanMode.UPDATE_WHILE_PANNING) {
                updateReadingPosition();
            }
            this.panningOrigin = null;
            this.panningState = PanMode.NONE;
        } else {
            getClass().getName();
            // After the switch, the reader's new state handles the same onRestart.
            this.reader.transitionTo(this.reader.idleState);
            this.reader.state.onRestart();
        }
    }
}
