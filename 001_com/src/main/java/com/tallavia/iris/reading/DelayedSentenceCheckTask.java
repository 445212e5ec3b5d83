/*
 * Runnable posted with a delay after an accurate result with no text in the sentence-waiting
 * state; when it runs, it reports the end of the text to the reader.
 */
package com.tallavia.iris.reading;

final class DelayedSentenceCheckTask implements Runnable {
    final WaitForSentenceState state;

    DelayedSentenceCheckTask(WaitForSentenceState waitforsentencestate) {
        super();
        this.state = waitforsentencestate;
    }

    @Override
    public final void run() {
        this.state.reader.onEndOfTextReached();
    }
}
