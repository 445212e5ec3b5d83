/*
 * State of a TextReader session that waits until text is ready. onStart chooses between resuming
 * from the tracked position after a restart, waiting for text, or reading at a touched word.
 * Segmentation callbacks either schedule a delayed retry when the accurate pass found nothing, or
 * load the page and then start it or display it. The resetWordRect flag is set by onRestart and
 * cleared each time the state is entered.
 */
package com.tallavia.iris.reading;

import android.graphics.Rect;
import android.util.Log;

import com.tallavia.iris.ocr.segmentation.IPageSegmentation;
import com.tallavia.iris.ocr.segmentation.Line;
import com.tallavia.prodigi.common.application.CommonActivity;
import com.tallavia.prodigi.common.ui.message.MessageDuration;

import java.util.Vector;

final class WaitForReadReader extends ReadingStateBase2 {
    final TextReader session;
    boolean resetWordRect;

    private WaitForReadReader(TextReader textReader) {
        super(textReader, (byte) 0);
        session = textReader;
    }

    /**
     * The byte argument is ignored; both constructors produce the same state.
     */
    WaitForReadReader(final TextReader superTextReader, byte nullStuff) {
        this(superTextReader);
    }

    @Override
    public final void onEnter() {
        super.onEnter();
        resetWordRect = false;
    }

    @Override
    public final void onStop4() {
        // Only a session that was restarted releases its wake lock on stop.
        if (resetWordRect) {
            session.releaseWakeLock();
        }
        super.onStop4();
    }

    @Override
    public final void onStart(Rect wordRect) {
        Log.i(TextReader.logTag, "WaitForRead: start -> word rect=" + wordRect + ", resetWordRect=" + resetWordRect);
        super.onStart(wordRect);

        // After a restart, lines are recalculated from the tracker's current rect and reading
        // starts there; wordRect is not used.
        if (resetWordRect) {
            session.releaseWakeLock();
            session.page.calculateLinesToRead(session.positionTracker.getCurrentRect());
            TextReader.startReadingLines(session, true);
        } else {
            if (wordRect == null) {
                TextReader.waitForText(session);

            } else {
                // A touch on a finished page stores the rect as the new read area and waits for
                // text instead of reading at once.
                if (session.finishedPage) {
                    session.readRect = wordRect;
                    session.finishedPage = false;
                    TextReader.waitForText(session);
                } else {
                    TextReader.onWordRect(session, wordRect);
                }
            }
        }
    }

    @Override
    public final void onPageSegmentationUpdate(int nofObjects, Vector<Line> changedLines) {

        // The arguments are ignored; every incremental update is reported to the session with
        // true.
        TextReader.onSegmentationReady(session, true);
    }

    @Override
    public final void onRestart() {
        resetWordRect = true;
        super.onRestart();
    }

    @Override
    public final void onPageSegmentationChanged(IPageSegmentation pageResults) {

        if (pageResults.accurateResults()
                && !pageResults.hasText()) {

            // accurate pass found no text: retry after a short delay
            session.onNoTextFound();
            session.view.textView.postDelayed(new DelayedRetryTask(this),
                    MessageDuration.SHORT.millis);

        } else {

            session.setSegmentation(pageResults);

            // When the page has no text yet, it is filled from the segmentation and then either
            // started at once (autoStart) or shown through ShowTextTask on the main thread;
            // otherwise the session is told the segmentation is ready with false.
            if (!session.page.hasText()) {
                session.page.set(session.segmentation);

                if (session.autoStart) {

                    session.start((Rect) null);

                } else {
                    CommonActivity.postToMain(new ShowTextTask(this));
                }
            } else {

                TextReader.onSegmentationReady(session, false);
            }
        }
    }
}
