/*
 * Runnable posted with a delay after an accurate result with no text; it reinstalls the owner's
 * segmentation and then reports the end of the text.
 */
package com.tallavia.iris.reading;

final class DelayedLineUpdateTask implements Runnable {
    final ReadingLineState state;

    DelayedLineUpdateTask(ReadingLineState readinglinestate) {
        super();
        this.state = readinglinestate;
    }

    @Override
    public final void run() {
        this.state.owner.setPageSegmentation(this.state.owner.segmentation);
        this.state.owner.onEndOfTextReached();
    }
}
