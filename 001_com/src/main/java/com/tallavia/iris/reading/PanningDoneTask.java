/*
 * Runnable that recalculates the page's lines to read from the total offset of the word under the
 * cursor; PanningReadingPause posts it when a stop arrives during or after a pan.
 */
package com.tallavia.iris.reading;

import com.tallavia.iris.ocr.segmentation.WordPosition;

final class PanningDoneTask implements Runnable {
    final PanningReadingPause owner;

    PanningDoneTask(PanningReadingPause panningreadingpause) {
        super();
        this.owner = panningreadingpause;
    }

    @Override
    public final void run() {
            final WordPosition panningDoneWordPosition = this.owner.reader.getCursorWordPosition();
            owner.reader.page.calculateLinesToRead(panningDoneWordPosition.totalOffset);
    }

}
