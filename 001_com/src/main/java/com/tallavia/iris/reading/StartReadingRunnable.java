/*
 * Sends the page's lines to read to the speaker, one speak call per line, at the speed taken from
 * the app settings. startReading sets ttsThreadStarted and posts this runnable; the runnable
 * clears the flag once the send loop is over. If the lines change during iteration, the caught
 * ConcurrentModificationException stops speech and the loop starts again with a fresh list.
 */
package com.tallavia.iris.reading;

import android.util.Log;

import com.tallavia.iris.preferences.AppSettings;
import com.tallavia.iris.preferences.ReadSpeedPreference;
import com.tallavia.iris.speech.StringUtils;
import com.tallavia.iris.ocr.segmentation.Line;

import java.util.ConcurrentModificationException;
import java.util.Vector;

final class StartReadingRunnable implements Runnable {
    final TtsTextReader reader;
    final boolean fromCurrent;

    StartReadingRunnable(TtsTextReader owner, boolean startFromCurrent) {
        reader = owner;
        fromCurrent = startFromCurrent;
    }

    @Override
    public final void run() {
        try {
            if (reader.speaker == null) {
                reader.createSpeaker();
            }

            // fromCurrent is true when startReading ran while already in readingState. The speaker
            // then continues from its current position instead of starting a new read.
            if (fromCurrent) {
                reader.speaker.startFromCurrent();
            } else {
                reader.speaker.startSpeaking(false);
            }

            Vector<Line> lineList = reader.page.getLinesToRead();
            boolean accurateQI = reader.page.accurateResults();

            // Only a caught ConcurrentModificationException repeats this loop, with a newly
            // fetched list; a full pass ends at the break. A null list, at the start or after a
            // retry, skips the loop and is logged below.
            while (lineList != null) {
                String seg;
                boolean segContainsPunctuation = false;
                boolean firstLine = true;
                try {
                    for (Line nextLine1 : lineList) {

                        seg = nextLine1.getTextEx(accurateQI);

                        if (firstLine) {
                            int startOffsetInLine = reader.page.getStartOffsetInLine();
                            // Only the first line is cut at the page's start offset, so reading
                            // begins mid-line. That offset must not exceed the length of the
                            // line's text.
                            seg = seg.substring(startOffsetInLine);
                            firstLine = false;
                        }

                        if (!segContainsPunctuation) {
                            segContainsPunctuation = StringUtils.hasPunctuation(seg);
                        }

                        // A page's last line counts as punctuated, so reaching the page end never
                        // triggers the abort below.
                        if (nextLine1.lastLineOfPage) {
                            segContainsPunctuation = true;
                        }

                        reader.speak(seg,
                                ReadSpeedPreference.toPercent(AppSettings.getInstance().readSpeed.speedIndex),
                                nextLine1.isListItem(),
                                nextLine1.lastLineOfPage);
                    }

                    // When no line sent has punctuation or ends the page, the queued speech is
                    // halted and the reader waits for more segmentation. An empty line list also
                    // takes this path.
                    if (!segContainsPunctuation) {
                        Log.w(reader.logTag,
                                "No punctuation found, aborting and waiting for update..");
                        reader.halt();
                        reader.transitionTo(reader.waitingState);
                    }

                    break;

                } catch (ConcurrentModificationException e) {
                    Log.e(reader.logTag, "ConcurrentModificationException"
                            + " while sending text to TTS");

                    // Speech queued from the old list is stopped before the list is read again.
                    reader.stopSpeaking();

                    lineList = reader.page.getLinesToRead();
                    accurateQI = reader.page.accurateResults();
                }
            }

            if (lineList == null) {
                Log.e(reader.logTag, "startReading -> LINES is NULL");
            }
        } catch (ConcurrentModificationException e) {
            Log.e(reader.logTag, "startReading -> ConcurrentModificationException");
        }

        reader.ttsThreadStarted = false;

        // If the state changed while the lines were being sent, the speech just queued is stopped.
        if (reader.state != reader.readingState) {
            Log.w(reader.logTag, "startReading -> Aborting runnable: "
                    + "state has changed to " + reader.getStateName());

            reader.stopSpeaking();
        }
    }
}
