/*
 * Runnable that highlights a spoken word by adding its offset within the synthesized text to the
 * page's current read position.
 */
package com.tallavia.iris.reading;

final class TtsWordHighlightTask implements Runnable {
    final TtsSyncListener owner;
    
    final long ttsOffset;
    final long wordLength;

    TtsWordHighlightTask(TtsSyncListener synclistener, long ttsOffset, long wordLength) {
        super();
        this.owner = synclistener;
        this.ttsOffset = ttsOffset;
        this.wordLength = wordLength;
    }

    @Override
    public final void run() {
        // For example a read position of 120 and a speech offset of 15 highlight wordLength
        // characters from page offset 135.
        int totalOffset = this.owner.reader.page.getCurrentReadPosition() + (int) ttsOffset;
        this.owner.reader.highlighter.highlight(totalOffset, (int) wordLength);
    }
}
