/*
 * Runnable that asks the owner's view to highlight one word, given by its line index, its start
 * position in that line and its length, all fixed when the task is built.
 */
package com.tallavia.iris.reading;

final class SpeakWordTask implements Runnable {
    final AutoScrollReader owner;
    final int lineIndex;
    final int positionInLine;
    final int wordLength;

    SpeakWordTask(AutoScrollReader reading, int l, int p, int w) {
        super();
        owner = reading;
        lineIndex = l;
        positionInLine = p;
        wordLength = w;
    }
    @Override
    public final void run() {
        this.owner.view.highlightWord(this.lineIndex, this.positionInLine, this.wordLength);
    }

}
