package com.tallavia.iris.tts.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.tallavia.iris.application.IrisApplication;
import com.tallavia.iris.application.VoiceManager;
import com.tallavia.iris.preferences.AppSettings;
import com.tallavia.iris.tts.TtsCallback;
import com.tallavia.iris.tts.TtsDispatcher;
import com.tallavia.iris.tts.TtsQueue;
import com.tallavia.prodigi.common.tts.QueuedVerbosityClient;
import com.tallavia.prodigi.common.tts.ReaderClient;
import com.tallavia.prodigi.common.tts.TtsListenerStub;
import com.tallavia.stubs.tts.StandInVoices;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

/** The TTS service bound by its two clients, speaking through the engine stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = IrisApplication.class)
public class TtsServiceTest {
    /**
     * One string per listener or callback event, always added under the list's own lock.
     */
    private final List<String> events = new ArrayList<String>();
    /**
     * Holds everything printed to System.out during a test; the PrintStream is created with
     * autoflush so printed lines reach it.
     */
    private final ByteArrayOutputStream spoken = new ByteArrayOutputStream();
    private PrintStream stdout;

    @Before
    public void bindService() throws IOException {
        StandInVoices.install(IrisApplication.getPrimaryVoicesPath(), IrisApplication.getOtherVoicesPath());
        VoiceManager.reset();
        startService();
        // Kept so restoreOutput can put the real stream back even after a failing test.
        stdout = System.out;
        System.setOut(new PrintStream(spoken, true));
    }

    /** A new speech service, bound for both of its clients. */
    private static void startService() {
        TtsService service = Robolectric.setupService(TtsService.class);
        ComponentName name = new ComponentName("com.tallavia.iris.activity", TtsService.class.getName());
        for (String action : new String[]{TtsService.READER_CLIENT, TtsService.VERBOSITY_CLIENT}) {
            Intent intent = new Intent(action).setComponent(name);
            shadowOf(RuntimeEnvironment.getApplication())
                    .setComponentNameAndServiceForBindServiceForIntent(intent, name, service.onBind(intent));
        }
    }

    @After
    public void restoreOutput() {
        System.setOut(stdout);
    }

    /**
     * The listener records only error, start, word, done and abort; idling afterwards lets the
     * pending bind connection run on the main looper before the caller checks isReady.
     */
    private ReaderClient reader() {
        ReaderClient client = new ReaderClient(null);
        client.listener = new TtsListenerStub() {
            @Override public void onReady() { }
            @Override public void onRange(long id, long range) { }
            @Override public void onError(long id) { event("error " + id); }
            @Override public void onStart() { event("start"); }
            @Override public void onWord(int offset, int length) { event("word " + offset + " " + length); }
            @Override public void onDone(long id) { event("done " + id); }
            @Override public void onAbort(long id) { event("abort " + id); }
        };
        shadowOf(Looper.getMainLooper()).idle();
        return client;
    }

    private void event(String e) {
        synchronized (events) {
            events.add(e);
        }
    }

    /**
     * Returns a copy so an assertion is not affected by callbacks that arrive while it runs.
     */
    private List<String> events() {
        synchronized (events) {
            return new ArrayList<String>(events);
        }
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void readerHearsStartEachWordAndDone() throws InterruptedException {
        ReaderClient client = reader();
        assertTrue(client.isReady());

        long id = client.talk("Read this short sentence.", false, "");

        await(() -> events().contains("done " + id));
        // Offset and length per word: "Read" 0/4, "this" 5/4, "short" 10/5, "sentence." 16/8, so
        // the trailing period is not counted.
        assertEquals(List.of("start", "word 0 4", "word 5 4", "word 10 5", "word 16 8", "done " + id), events());
        assertFalse(client.isSpeaking());
    }

    @Test
    public void withOnlyThePrimaryVoiceTheServiceSpeaks() throws Exception {
        File others = new File(IrisApplication.getOtherVoicesPath());
        // Empties each directory under the other-voices path and then removes it, so only the
        // primary voice is left.
        for (File voice : others.listFiles()) {
            for (File f : voice.listFiles())
                f.delete();
            voice.delete();
        }
        // Reset and restart come after the deletion so VoiceManager and the new service see the
        // reduced set.
        VoiceManager.reset();
        try {
            startService();
            ReaderClient client = reader();

            long id = client.talk("Read this.", false, "");

            await(() -> events().contains("done " + id));
        } finally {
            // the next test's application finds both voices again
            StandInVoices.install(IrisApplication.getPrimaryVoicesPath(), IrisApplication.getOtherVoicesPath());
            VoiceManager.reset();
        }
    }

    @Test
    public void stopInterruptsTheSentence() throws InterruptedException {
        ReaderClient client = reader();
        String text = "one two three four five six seven eight nine ten eleven twelve thirteen fourteen fifteen";
        long id = client.talk(text, false, "");
        // Waits for the first word so the stop lands while the 15-word sentence is under way.
        await(() -> events().contains("word 0 3"));

        assertTrue(client.stop());

        // The sleep and idle give late callbacks time to be delivered before the events are
        // checked.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> heard = events();
        assertTrue(heard.contains("abort " + id));
        assertFalse(heard.contains("done " + id));
        // A full run would log 17 events: start, 15 words and done. Fewer shows speech was cut
        // short.
        assertTrue(heard.size() < 2 + 15);
        assertFalse(client.isSpeaking());
    }

    @Test
    public void verbosityCallsBeforeBindingAreSpokenOnceBound() throws InterruptedException {
        QueuedVerbosityClient client = new QueuedVerbosityClient();
        // Both calls are made before the client is bound; idling lets the binding complete, and
        // the queued calls are then expected in order.
        client.speak("Battery low", false, 1);
        client.speakTagged("Bonjour", false, 1, "fr-FR");

        shadowOf(Looper.getMainLooper()).idle();

        await(() -> spoken.toString().contains("Bonjour") && !client.isSpeaking());
        // The filter uses "[tts] " with a space, so voice-selection lines would not appear here.
        assertEquals(List.of("[tts] Battery low", "[tts] Bonjour"),
                spoken.toString().lines().filter(l -> l.startsWith("[tts] ")).collect(Collectors.toList()));
    }
    @Test
    public void untaggedSpeechIsSpokenWithTheVoiceChosenInTheSettings() throws InterruptedException {
        // Stored in the AppSettings singleton and not reset afterwards.
        AppSettings.getInstance().speechVoice.saveInt(1);
        QueuedVerbosityClient client = new QueuedVerbosityClient();
        client.speak("Battery low", false, 1);

        shadowOf(Looper.getMainLooper()).idle();

        await(() -> spoken.toString().contains("Battery low") && !client.isSpeaking());
        // The looser "[tts" filter includes the voice line, which must come before the speech.
        assertEquals(List.of("[tts voice] lea", "[tts] Battery low"),
                spoken.toString().lines().filter(l -> l.startsWith("[tts")).collect(Collectors.toList()));
    }

    @Test
    public void readerQueueSpeaksLineAfterLineWithOffsetsAcrossLines() throws InterruptedException {
        TtsCallback reader = new TtsCallback() {
            @Override
            public void setWordRange(long line, long offset, long length, long total) {
                event("word " + line + " " + offset + " " + length + " " + total);
            }

            @Override
            public void onSentenceDone(boolean completed) {
                event("line done");
            }

            @Override
            public void onSpeakerDone() {
                event("all done");
            }
        };
        // The queue and dispatcher are built directly on the callback, with no service binding.
        TtsQueue queue = new TtsQueue(reader);
        TtsDispatcher dispatcher = new TtsDispatcher(queue, reader);
        dispatcher.speak("First line", 100, 0, false);
        dispatcher.speak("then two", 100, 0, true);
        assertTrue(queue.isBusy());

        shadowOf(Looper.getMainLooper()).idle();

        await(() -> events().contains("all done"));
        assertEquals(List.of("word 0 0 5 0", "word 0 6 4 6", "line done",
                "word 1 0 4 10", "word 1 5 3 15", "line done", "all done"), events());
        assertFalse(queue.isBusy());
    }
}
