package com.tallavia.iris.tts;

import com.tallavia.prodigi.common.tts.ConnectionListener;

/**
 * What a reader hears from the TTS: the word being spoken, each sentence done, the end of all
 * that was queued. The reading states implement it under other names too; each method does
 * nothing unless overridden.
 */
public interface TtsCallback extends ConnectionListener {

    @Override
    default void onConnected() {
    }

    /** Word positionInLine (wordLength long) of line ttsLineIndex, at totalTtsOffset overall. */
    default void setWordRange(long ttsLineIndex, long positionInLine, long wordLength, long totalTtsOffset) {
    }

    default void onSentenceDone(boolean completed) {
    }

    default void onSpeakerDone() {
    }

    default void onTtsProcessWord(long ttsLineIndex, long positionInLine, long wordLength, long totalTtsOffset) {
    }

    default void onTtsSyncSentenceDone(boolean completed) {
    }

    default void onTtsIdle() {
    }
}
