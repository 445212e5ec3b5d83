/*
 * Robolectric tests for ReadingEngine, run through a subclass that records every reported word
 * position and notes when the speaker finishes. Before each test a TtsService instance is bound to
 * the reader-client intent, so the engine's speak calls reach a live service. The await helper
 * drives the main looper until a condition holds. The tests check three things: the word positions
 * per line, that stopSpeaking discards lines still queued, and that speedUp and speedDown refuse
 * at the ends of the speed steps.
 */
package com.tallavia.iris.reading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;

import com.tallavia.iris.application.IrisApplication;
import com.tallavia.iris.application.VoiceManager;
import com.tallavia.iris.ocr.segmentation.IPageSegmentation;
import com.tallavia.iris.preferences.AppSettings;
import com.tallavia.iris.tts.service.TtsService;
import com.tallavia.stubs.tts.StandInVoices;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The reading engine speaks a page's lines through the TTS service and follows the spoken words. */
@RunWith(RobolectricTestRunner.class)
@Config(application = IrisApplication.class)
public class ReadingEngineTest {

    /** The reading mode's part that is not the engine's job. */
    private static class Engine extends ReadingEngine {
        /**
         * One "wordStart:wordEnd" entry per setWordRange call, added under the list's own lock;
         * the tests read it after await returns.
         */
        final List<String> words = new ArrayList<String>();
        /**
         * Volatile so the polling loop in await sees the write made by onSpeakerDone.
         */
        volatile boolean done;

        /**
         * The super call runs first so the inherited wordStart and wordEnd fields hold the new
         * range before they are recorded; the tests read the pair as line and offset.
         */
        @Override public void setWordRange(long line, long offset, long length, long total) {
            super.setWordRange(line, offset, length, total);
            synchronized (words) {
                words.add(wordStart + ":" + wordEnd);
            }
        }
        @Override public void onSpeakerDone() { done = true; }
        /**
         * Queues the lines in argument order with the same speak arguments for each, so line
         * numbers in the recorded words follow that order.
         */
        void read(String... lines) {
            for (String line : lines)
                speak(line, 100, false, false);
        }
        /**
         * The remaining overrides are no-ops or fixed answers; only isReading and isStopped
         * reflect state, through the inherited speaking flag, so a test can see stopSpeaking take
         * effect.
         */
        @Override public void setPageSegmentation(IPageSegmentation p) { }
        @Override public void onWordSelected(IPageSegmentation p, Rect r) { }
        @Override public void onPageFailed() { }
        @Override public void setLayout(String l) { }
        @Override public boolean isReading() { return speaking; }
        @Override public boolean isPaused() { return false; }
        @Override public boolean isStopped() { return !speaking; }
        @Override public boolean changeTextSize(float p) { return false; }
        @Override public void onActivate() { }
        @Override public void onPause() { }
        @Override public void onResume() { }
        @Override public void onStop() { }
        @Override public void onRestart() { }
        @Override public Rect getCurrentWordRect() { return null; }
        @Override public void onViewChanged() { }
        @Override public boolean isFinished() { return false; }
        @Override public void onPageSegmentationChanged(IPageSegmentation p) { }
    }

    @Before
    public void bindService() throws IOException {
        StandInVoices.install(IrisApplication.getPrimaryVoicesPath(), IrisApplication.getOtherVoicesPath());
        VoiceManager.reset();
        TtsService service = Robolectric.setupService(TtsService.class);
        ComponentName name = new ComponentName("com.tallavia.iris.activity", TtsService.class.getName());
        Intent intent = new Intent(TtsService.READER_CLIENT).setComponent(name);
        shadowOf(RuntimeEnvironment.getApplication())
                .setComponentNameAndServiceForBindServiceForIntent(intent, name, service.onBind(intent));
    }

    /**
     * Polls for up to 5000 ms, running queued main-looper work and sleeping 10 ms each pass; the
     * final assert turns a timeout into a failure rather than a hang.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void speaksEachLineAndFollowsItsWords() throws InterruptedException {
        Engine engine = new Engine();
        engine.read("Read this", "page now");
        assertTrue(engine.isReading());

        await(() -> engine.done);
        // line : offset of the word in its line
        assertEquals(List.of("0:0", "0:5", "1:0", "1:5"), engine.words);
    }

    @Test
    public void stopSpeakingDropsTheLinesNotYetSpoken() throws InterruptedException {
        Engine engine = new Engine();
        // Runs pending main-looper work before the first line is queued.
        shadowOf(Looper.getMainLooper()).idle();
        engine.read("one two three four five six seven eight nine ten", "never spoken");
        // Waiting for the first word makes the stop land mid-line, with "never spoken" still
        // queued behind it.
        await(() -> !engine.words.isEmpty());
        engine.stopSpeaking();
        // isReading returns the speaking flag, so this checks that stopSpeaking clears it at once.
        assertFalse(engine.isReading());
        engine.read("last");
        await(() -> engine.done);
        // the line after the stop is line 0 again: no line waited behind the stopped one
        for (String w : engine.words)
            assertTrue(w, w.startsWith("0:"));
    }

    /**
     * The speed index lives in the AppSettings singleton, so this test sets it directly, and the
     * value stays changed afterwards.
     */
    @Test
    public void readSpeedStopsAtItsFastestAndSlowestStep() {
        Engine engine = new Engine();
        AppSettings settings = AppSettings.getInstance();
        settings.readSpeed.speedIndex = 2;
        // From index 2 both directions are open, so each call reports a change.
        assertTrue(engine.speedUp());
        assertTrue(engine.speedDown());
        int last = 0;
        // Steps the index up until getFaster returns the same index, which marks the fastest step;
        // the test expects this at 4.
        while (settings.readSpeed.getFaster(last, false) != last)
            last++;
        assertEquals(4, last);
        settings.readSpeed.speedIndex = last;
        assertFalse(engine.speedUp());
        settings.readSpeed.speedIndex = 0;
        assertFalse(engine.speedDown());
    }
}
