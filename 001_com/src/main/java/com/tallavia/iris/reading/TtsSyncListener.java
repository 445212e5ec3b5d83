/*
 * Reading state that receives word progress from speech synthesis. It stores the line index on the
 * reader, and while the reader is speaking it posts a word highlight to the main thread.
 */
package com.tallavia.iris.reading;

import com.tallavia.prodigi.common.application.CommonActivity;

// ============================================================================
// TTS synchronization listener state
// ============================================================================
final class TtsSyncListener extends ReadingState {
    TtsSyncListener(TtsTextReader owner) {
        super(owner);
    }

    @Override public final void onTtsProcessWord(final long linesToReadIndex, 
            final long currentWordPos, final long wordLength, final long synthWordPos) {
        final String tag = this.reader.logTag;
        new StringBuilder("Reading: onTtsSyncProcessWord -> ttsLineIndex=").append(linesToReadIndex).append(" positionInLine=")
                .append(currentWordPos).append(" word Length=").append(wordLength).append(" totalTtsOffset=").append(synthWordPos);
        // The line index is stored even when the reader is not speaking; the long is narrowed to
        // int.
        this.reader.ttsLineIndex = (int) linesToReadIndex;
        // A highlight is posted only while speaking; it carries the offset within the synthesized
        // text and the word length, which TtsWordHighlightTask turns into a page offset.
        if (this.reader.speaking) {
            CommonActivity.postToMain(new TtsWordHighlightTask(this, synthWordPos, wordLength));
        }
    }
}
