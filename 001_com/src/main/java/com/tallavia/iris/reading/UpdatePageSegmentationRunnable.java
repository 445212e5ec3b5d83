/*
 * Applies a recomputed reading position on the text view's thread. It refreshes the displayed page
 * text, the highlight and the speaker position in one block under the reader's lock. Its values
 * come from updatePageSegmentation, and when no next word was found it then reports end of text
 * from a background task through UpdateStateRunnable.
 */
package com.tallavia.iris.reading;

import android.graphics.Rect;
import android.util.Log;

import com.tallavia.iris.application.IrisApplication;
import com.tallavia.iris.ocr.segmentation.WordPosition;

import java.util.ConcurrentModificationException;

final class UpdatePageSegmentationRunnable implements Runnable {
    final TtsTextReader reader;
    final int textOffset;
    final int highlightStart;
    final int highlightLength;
    final boolean useHighlight;
    /**
     * True when updatePageSegmentation received a rect different from the stored word rect.
     */
    final boolean rectChanged;
    final Rect rect;
    /**
     * True when advancing to the next word found none.
     */
    final boolean notifyDone;

    UpdatePageSegmentationRunnable(TtsTextReader owner, int newTextOffset,
            int newHighlightStart, int newHighlightLength, boolean newUseHighlight,
            boolean newRectChanged1, Rect newRect1, boolean newNotifyDone) {
        reader = owner;
        textOffset = newTextOffset;
        highlightStart = newHighlightStart;
        highlightLength = newHighlightLength;
        useHighlight = newUseHighlight;
        rectChanged = newRectChanged1;
        rect = newRect1;
        notifyDone = newNotifyDone;
    }

    @Override
    public final void run() {
        try {
            synchronized (reader.lock) {
                String s = reader.logTag;

                reader.speaker.setSpeed(textOffset);

                // The text is built the same way as in ReadTextRunnable, with two newlines
                // appended while results are not accurate.
                String pageText = reader.textCorrector.horizontalReplacement(reader.page.getTextEx());

                if (!reader.page.accurateResults()) {
                    pageText = pageText + "\n\n";
                }
                reader.view.textView.setText(pageText);

                // A highlight that fails clears the highlighter only when cursor placement was
                // requested.
                if (!reader.highlighter.highlight(highlightStart, highlightLength)) {
                    if (useHighlight) {
                        reader.highlighter.clear();
                    }
                }

                // A changed rect puts the speaker at the start of the word found at rect;
                // otherwise it goes to the highlighter's current offset.
                if (rectChanged) {
                    WordPosition wordPosition = reader.page.getWordPositionFromRect(rect);
                    int offsetToReposition = wordPosition.totalOffset;

                    reader.speaker.setPosition(offsetToReposition);
                } else {
                    int actualOffset = reader.highlighter.getTextOffset();

                    reader.speaker.setPosition(actualOffset);
                }

                s = reader.logTag;
            }
            // End of text is reported from the background after the lock has been released.
            if (notifyDone) {
                IrisApplication.runInBackground(new UpdateStateRunnable(this));
            }
        } catch (ConcurrentModificationException e) {
            Log.e(reader.logTag, "updatePageSegmentation -> ConcurrentModificationException");
        }
    }
}
