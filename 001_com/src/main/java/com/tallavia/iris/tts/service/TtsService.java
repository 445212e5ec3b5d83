/*
 * Speaks the messages of two kinds of client, one at a time, through the speech engine, choosing a
 * binder by intent action in onBind. Both binders feed one shared queue: enqueue adds a message,
 * speakNext polls it, loads its voice and rate and starts the engine, and onSpeakingFinished
 * clears busy and posts speakNext to the main thread to start the following message. Engine events
 * go from ttsevents to the callback manager, which is handed each message before it is spoken. The
 * speak-now variants empty the queue and interrupt the current message first. The queue, busy and
 * ready are guarded by the service's own monitor.
 */
package com.tallavia.iris.tts.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.lorrirex.android.tts.AcapelaCallbackManager;
import com.lorrirex.android.tts.AcapelaTts;
import com.lorrirex.android.tts.acattsandroid;
import com.tallavia.iris.application.IrisApplication;
import com.tallavia.iris.application.VoiceManager;
import com.tallavia.iris.preferences.AppSettings;
import com.tallavia.iris.tts.TtsVoiceInfo;
import com.tallavia.prodigi.common.tts.TtsListener;
import com.tallavia.prodigi.common.tts.TtsMessage;
import com.tallavia.prodigi.common.tts.service.ReaderServiceStub;
import com.tallavia.prodigi.common.tts.service.SpeechServiceCallback;
import com.tallavia.prodigi.common.tts.service.VerbosityServiceStub;

import java.util.LinkedList;

/**
 * The speech service of the device: speaks, one after the other, the messages of its readers
 * (action READER_CLIENT, with start, word and done callbacks) and of the spoken feedback
 * (action VERBOSITY_CLIENT), with the installed voices, through the speech engine.
 */
public class TtsService extends Service implements acattsandroid.ITtsEventsCallback, SpeechServiceCallback {
    private static final String TAG = TtsService.class.getName();
    /**
     * onBind compares the binding intent's action with these two strings; any other action gets a
     * null binder.
     */
    public static final String READER_CLIENT = TtsService.class.getName() + ".READER_CLIENT";
    public static final String VERBOSITY_CLIENT = TtsService.class.getName() + ".VERBOSITY_CLIENT";

    /**
     * Only messages still waiting: speakNext polls a message off before speaking it, and busy
     * stands for it from then on.
     */
    private final LinkedList<TtsMessage> queue = new LinkedList<TtsMessage>();
    private Handler handler;
    private AcapelaTts tts;
    private AcapelaCallbackManager callbacks;
    private VoiceManager voices;
    /**
     * The speaker id of the last load that succeeded, so asking again for the same voice reloads
     * nothing; after a failed load it is unchanged and the next call tries again.
     */
    private String loadedSpeaker;
    /**
     * Read once after the first voice loads; used for each message whose rate is 0 or less.
     */
    private int defaultRate;
    /**
     * False until onCreate loads a voice and again after onDestroy; while false, messages are
     * queued but speakNext starts none of them.
     */
    private boolean ready;
    private boolean busy;
    private long nextId;

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new Handler(Looper.getMainLooper());
        callbacks = new AcapelaCallbackManager(this);
        tts = new AcapelaTts(new acattsandroid(), this);
        voices = VoiceManager.getInstance();
        // With no voice, onCreate returns early: ready stays false and defaultRate 0, so binding
        // still works but nothing queued is ever spoken.
        if (!VoiceManager.isAvailable()) {
            Log.e(TAG, "no voice installed");
            return;
        }
        ready = selectVoice(null);
        defaultRate = tts.getSpeechRate();
    }

    @Override
    public void onDestroy() {
        synchronized (this) {
            queue.clear();
            tts.shutdown();
            ready = false;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        if (READER_CLIENT.equals(intent.getAction()))
            return readerBinder;
        if (VERBOSITY_CLIENT.equals(intent.getAction()))
            return verbosityBinder;
        return null;
    }

    /**
     * Loads the voice that the tag names (a voice's key or name), else the voice chosen in the
     * settings.
     */
    private boolean selectVoice(String tag) {
        if (tag == null || tag.isEmpty())
            tag = AppSettings.getInstance().speechVoice.getCurrentOption().label;
        // The primary voice is the fallback; when several other voices match the tag, the last one
        // in the list is chosen.
        TtsVoiceInfo voice = voices.primaryVoice;
        if (tag != null && !tag.isEmpty()) {
            for (TtsVoiceInfo v : voices.otherVoices)
                if (tag.equalsIgnoreCase(v.key) || tag.equalsIgnoreCase(v.name))
                    voice = v;
        }
        if (voice.speaker.equals(loadedSpeaker))
            return true;
        // the voices list is shared by every engine instance: scan both folders again first
        tts.getVoicesList(new String[]{IrisApplication.getPrimaryVoicesPath(), IrisApplication.getOtherVoicesPath()});
        if (tts.load(voice.speaker) != 0) {
            Log.e(TAG, "cannot load voice " + voice.speaker);
            return false;
        }
        loadedSpeaker = voice.speaker;
        return true;
    }

    private synchronized long enqueue(TtsMessage message, boolean now) {
        // Pre-increment under the lock, so ids start at 1 and each call returns a distinct,
        // increasing id, which the reader binder hands back to its caller.
        message.id = ++nextId;
        if (now) {
            queue.clear();
            interrupt();
        }
        queue.add(message);
        // Starts the message at once only when nothing is being spoken and a voice is ready;
        // otherwise onSpeakingFinished reaches it later.
        speakNext();
        return message.id;
    }

    private synchronized void speakNext() {
        if (busy || !ready)
            return;
        TtsMessage message = queue.poll();
        if (message == null)
            return;
        busy = true;
        // The result of selectVoice is not checked here, so a message is still sent to the engine
        // when its voice fails to load.
        selectVoice(message.tag);
        tts.setSpeechRate(message.rate > 0 ? message.rate : defaultRate);
        String text = acattsandroid.generateTextForAcapela(message);
        // Set before speak so that the events the engine sends for this text are reported against
        // this message.
        callbacks.setMessage(message);
        // A non-zero result is a failure: busy is cleared, a listener that can be reached hears
        // onError with the id, and the next message is tried, one recursive call per failing
        // message.
        if (tts.speak(text) != 0) {
            busy = false;
            if (TtsMessage.isDeliverable(message)) {
                try {
                    message.listener.onError(message.id);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            speakNext();
        }
    }

    /** Ends the message being spoken: its listener is told onAbort and hears nothing more of it. */
    private synchronized void interrupt() {
        // Only a message in progress is aborted; the engine is stopped in either case.
        if (busy) {
            callbacks.abort();
            callbacks.blockAllCallbacksUntilStart();
            busy = false;
        }
        tts.stop();
    }

    private synchronized void stopSpeaking() {
        queue.clear();
        interrupt();
    }

    private synchronized boolean isSpeaking() {
        // A message that is queued but not yet started, for example while no voice is ready,
        // counts as speaking.
        return busy || !queue.isEmpty();
    }

    @Override
    public synchronized void ttsevents(long msg, long lParam1, long lParam2, long lParam3, long lParam4) {
        // Each engine event is passed on with its parameters cast to int where needed; events
        // other than these four are ignored.
        if (msg == AcapelaTts.EVENT_TEXT_START)
            callbacks.textStart(lParam2);
        else if (msg == AcapelaTts.EVENT_WORD_POS)
            callbacks.wordPos((int) lParam1, (int) lParam2, (int) lParam3);
        else if (msg == AcapelaTts.EVENT_TEXT_END)
            callbacks.textEnd((int) lParam1);
        else if (msg == AcapelaTts.EVENT_AUDIO_END)
            callbacks.audioEnd((int) lParam1, (int) lParam2, 0, 0);
    }

    @Override
    public synchronized void onSpeakingFinished() {
        busy = false;
        // on the main thread: the engine's playback thread is still inside its event loop
        handler.post(new Runnable() {
            @Override
            public void run() {
                speakNext();
            }
        });
    }

    private final ReaderServiceStub readerBinder = new ReaderServiceStub() {
        @Override
        public long speak(TtsMessage message, TtsListener listener) {
            // Kept on the message so that speakNext can report a failed start to this listener.
            message.listener = listener;
            return enqueue(message, false);
        }

        @Override
        public boolean isReady() {
            return ready;
        }

        @Override
        public boolean isSpeaking() {
            return TtsService.this.isSpeaking();
        }

        @Override
        public void stop() {
            stopSpeaking();
        }
    };

    private final VerbosityServiceStub verbosityBinder = new VerbosityServiceStub() {
        @Override
        public void stop() {
            stopSpeaking();
        }

        @Override
        public boolean isSpeaking() {
            return TtsService.this.isSpeaking();
        }

        @Override
        public void speak(String text, boolean spell, int verbosity) {
            // Feedback messages carry no listener, and the id from enqueue is not returned to the
            // caller.
            enqueue(new TtsMessage(text, null, spell, verbosity), false);
        }

        @Override
        public void speakTagged(String text, boolean spell, int verbosity, String tag) {
            TtsMessage message = new TtsMessage(text, null, spell, verbosity);
            message.tag = tag;
            enqueue(message, false);
        }

        @Override
        public void speakNow(String text, boolean spell, int verbosity) {
            enqueue(new TtsMessage(text, null, spell, verbosity), true);
        }

        @Override
        public void speakNowTagged(String text, boolean spell, int verbosity, String tag) {
            TtsMessage message = new TtsMessage(text, null, spell, verbosity);
            message.tag = tag;
            enqueue(message, true);
        }

        @Override
        public void flush() {
            // Unlike stop, only waiting messages are dropped; the message being spoken plays to
            // its end.
            synchronized (TtsService.this) {
                queue.clear();
            }
        }
    };
}
