/*
 * Highlights the word the TTS engine is speaking, on the main thread, after ReadingState fills the
 * four int fields from one word callback. It drops the event once speech is no longer active or
 * the line index is out of range. Otherwise it finds the spoken word in its line and converts the
 * TTS offsets into an offset in the page text. The end of the highlight is found by stepping
 * forward over following words while the spoken length still reaches past the current word.
 */
package com.tallavia.iris.reading;

import android.util.Log;

import com.tallavia.iris.ocr.segmentation.Line;
import com.tallavia.iris.ocr.segmentation.Word;
import com.tallavia.iris.ocr.segmentation.WordPosition;

final class HighlightRunnable implements Runnable {
    final ReadingState state;
    int ttsLineIndex;
    int positionInLine;
    int wordLength;
    int totalTtsOffset;

    HighlightRunnable(ReadingState owner) {
        state = owner;
    }

    @Override
    public final void run() {
        if (!state.reader2.releaseWakeLock()) {
            // thread was stopped (or paused), discard event
            Log.w(state.reader2.logTag, "Reading: onTtsSyncProcessWord -> discarding event since TTS was stopped or paused");
            return;
        }
        // The lines to read are recalculated elsewhere, for example on pause, so they can change
        // between the word callback and this run. An index at or past the list size is logged and
        // dropped.
        if (state.reader2.page.getLinesToRead().size() <= ttsLineIndex) {
            Log.e(state.reader2.logTag, "Reading: invalid ttsLineIndex. " + ttsLineIndex + " of "
                    + state.reader2.page.getLinesToRead().size());
            return;
        }

        Line line = state.reader2.page.getLinesToRead().get(ttsLineIndex);

        int totalOffset = positionInLine;
        // Only the first line to read can begin part-way through its text, so the page's start
        // offset in the line is added for that line alone before the word lookup.
        if (ttsLineIndex == 0) {
            totalOffset += state.reader2.page.getStartOffsetInLine();
        }
        Word wordToHighlight = line.getWord(totalOffset);
        // Subtracting the position in the line and adding the word's start moves back from the
        // spoken character to the word's first character. For example, totalTtsOffset 10, read
        // position 100, word start 4 and totalOffset 6 give 10 + 100 + 4 - 6 = 108.
        int wordOffsetInText = totalTtsOffset + state.reader2.page.getCurrentReadPosition()
                + wordToHighlight.startPos
                - totalOffset;

        // set to highlight start
        int startOffset = wordOffsetInText + wordToHighlight.startHighlight;

        int endOffset;

        // calculate end offset of current word
        if (wordToHighlight.text.startsWith("#")) {
            endOffset = getHighlightEndOffset(wordLength
                                                      - wordToHighlight.getLength() - 1,
                                              wordToHighlight,
                                              wordOffsetInText);
        } else {
            endOffset = getHighlightEndOffset(wordLength
                                                      - wordToHighlight.getLength(),
                                              wordToHighlight,
                                              wordOffsetInText);
        }

        // The end offset is inclusive, so the length adds one: start 108 and end 112 highlight 5
        // characters.
        state.reader2.highlighter.highlight(startOffset, endOffset - startOffset + 1);
    }

    /**
     * The wordLength parameter is the count of spoken characters left past the current word. Each
     * step either stops or takes the next word as current. The result is the end highlight of the
     * last word reached, taken from its offset in the text.
     */
    private int getHighlightEndOffset(int wordLength,
            Word currentWord,
            int wordOffsetInText) {

        int lengthLeft = wordLength;

        while (lengthLeft > 0) {

            String s = state.reader2.logTag;

            WordPosition nextWordPos = state.reader2.page.getNextWordPosition(wordOffsetInText);
            // When getNextWordPosition returns the same offset there is no later word, so the
            // highlight ends on the current word.
            if (nextWordPos.totalOffset == wordOffsetInText) {
                lengthLeft = 0;
            } else {
                int curWordEndPos = wordOffsetInText + currentWord.endPos
                        - currentWord.startPos;
                // If the remaining length ends before the next word begins, the current word is
                // the last one covered.
                if (curWordEndPos + lengthLeft < nextWordPos.totalOffset) {
                    String s2 = state.reader2.logTag;
                    lengthLeft = 0;
                } else {
                    Word nextWord = state.reader2.page.getWord(nextWordPos.totalOffset);

                    int highlightLengthIncWhitespace = currentWord.getLength()
                            + wordOffsetInText - 1;
                    // This subtracts the distance from the current word's last character to the
                    // next word's last character. A word at 20 with length 4 ends at 23, and a
                    // next word at 25 with length 3 ends at 27, so lengthLeft drops by 4.
                    lengthLeft -= nextWordPos.totalOffset
                            + nextWordPos.length - 1 - highlightLengthIncWhitespace;
                    currentWord = nextWord;
                    wordOffsetInText = nextWordPos.totalOffset;
                }
            }
        }

        return wordOffsetInText + currentWord.endHighlight;
    }
}
