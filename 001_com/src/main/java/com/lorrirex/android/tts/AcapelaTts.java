/*
 * Drives speech synthesis through acattsandroid and either plays its output or hands it on.
 * getVoicesList scans folders for .ini voice files and fills the static speakersArray and
 * iniVoicesArray. load maps a speaker name to its .ini path, loads that voice and builds an
 * AudioTrack at the voice's frequency, and speak, queueText and synthesizeToFile start worker
 * threads for the text. The library calls back into eventsCallback and samplesCallback. When an
 * AudioSamplesListener is given, samples and word or viseme events go straight out; otherwise they
 * are queued for PlaybackEventThread and AudioPlaybackThread, which share this object's fields and
 * semaphores, and stop and shutdown reset those queues and indexes.
 */
package com.lorrirex.android.tts;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Semaphore;

public class AcapelaTts implements acattsandroid.INativeCallbacks {

    static {
        // Loads the acattsandroid shared library when the class is first initialised, before any
        // constructor runs.
        System.loadLibrary("acattsandroid");
    }

    // executed before each new text speaking
    public final static int EVENT_TEXT_START = 0;

    // executed at the end of each text
    public final static int EVENT_TEXT_END = 1;

    // executed when a word is spoken
    public final static int EVENT_WORD_POS = 2;

    // executed when a phoneme is spoken
    public final static int EVENT_VISEME_POS = 3;

    // executed when the audio after each new text speaking begins
    public final static int EVENT_AUDIO_START = 6;

    // executed when the audio after each new text speaking ends
    public final static int EVENT_AUDIO_END = 7;

    /**
     * A stream-mode, mono, 16-bit track created by initAudio; it is null before a voice loads,
     * after shutdown, and briefly while speak rebuilds it.
     */
    public AudioTrack audioTrack;
    /**
     * The minimum buffer size for the frequency multiplied by audiotracksizecoeff; for example, a
     * minimum of 4096 bytes with a coefficient of 2 gives 8192.
     */
    int audioTrackSize;
    int audioBufferSize;
    int audioTrackFrequency;

    final acattsandroid nativeLib;

    /**
     * The two static lists are parallel: index i of speakersArray is the speaker name for the .ini
     * path at index i of iniVoicesArray, and load and getVoiceInfo rely on them staying aligned.
     */
    static ArrayList<String> speakersArray;
    static ArrayList<String> iniVoicesArray;

    /**
     * A queued event for PlaybackEventThread; sampval is the sample position at which the event
     * should fire, and the constructor stores audioPos in code.
     */
    public class ttsevent {
        public ttsevent(int type, long pos, long len, long sampval, long audioPos) {
            this.type = type;
            this.pos = pos;
            this.len = len;
            this.sampval = sampval;
            this.code = audioPos;
        }

        public long type;
        public long pos;
        public long len;
        public long sampval;
        public long code;
    }

    /**
     * Keeps its own copy of the first samples entries of buff, so queued data does not share the
     * array passed to samplesCallback.
     */
    public class sampleevent {
        public sampleevent(short[] buff, long samples) {
            this.buff = Arrays.copyOf(buff, (int) samples);
            this.samples = samples;
        }

        public short[] buff;
        public long samples;
    }

    acattsandroid.ITtsEventsCallback pttseventcallback;

    // events samples callback for direct audio playback
    private AudioSamplesListener pttssamplescallback;

    /**
     * Holds word and end-of-text events, taken in order by PlaybackEventThread once the playback
     * head reaches their sample positions.
     */
    ConcurrentLinkedQueue<ttsevent> wordposeventslist = new ConcurrentLinkedQueue<ttsevent>();
    ConcurrentLinkedQueue<ttsevent> phonemesposeventslist = new ConcurrentLinkedQueue<ttsevent>();
    /**
     * Holds sample blocks queued by samplesCallback, which waits on syncSampleToken once maxbuffer
     * (30) blocks are pending.
     */
    ConcurrentLinkedQueue<sampleevent> sampleeventslist = new ConcurrentLinkedQueue<sampleevent>();
    AcapelaTts.ttsevent currentevent = new ttsevent(0, 0, 0, 0, 0);

    boolean speaking = false;
    boolean paused = false;
    boolean loaded = false;
    int voiceFoundCount = 0;
    /**
     * The sample rate returned by the last nLoadVoice; PlaybackEventThread reads it once, when it
     * starts, to size its tolerance window.
     */
    int voicefrequency = 22050;
    boolean bLog = false;
    int previousaudiopos = 0;
    int maxbuffer = 30;
    /**
     * syncSampleToken starts with one permit, so the first full-queue wait in samplesCallback
     * passes and later ones block until a release; stop releases one. syncThreadToken starts with
     * two permits, and restartthreads adds two more for event threads waiting while idle or
     * paused.
     */
    Semaphore syncSampleToken = new Semaphore(1);
    Semaphore syncThreadToken = new Semaphore(2);

    int remainingsamples = 0;
    int lastheadposition = 0;
    /**
     * PlaybackEventThread adds shiftaudio to the AudioTrack head position before comparing it with
     * event sample positions; lasteventsampval tracks the position of the last fired event, with 0
     * meaning none yet.
     */
    int shiftaudio = 0;
    /**
     * A multiplier for the minimum track buffer, set through the AUDIOTRACKCOEFFICIENT setting; it
     * takes effect only the next time initAudio runs.
     */
    int audiotracksizecoeff = 1;
    int lasteventsampval = 0;
    Map<String, String> voiceInfoArray;


    /**
     * textindex counts texts whose end event has played and textqueuecount counts texts submitted;
     * stop reports an audio end for each text in the difference.
     */
    int textindex = 0;
    int textqueuecount = 0;

    /**
     * Both threads are created with the object, but initAudio starts them only when there is no
     * samples listener, and the isAlive checks keep it from starting a running thread twice.
     */
    Thread wordposeventsthread = new PlaybackEventThread(this);
    Thread sampleeventsthread = new AudioPlaybackThread(this);

    public AcapelaTts(acattsandroid lib, acattsandroid.ITtsEventsCallback callback) {
        this(lib, callback, null);
    }

    public AcapelaTts(acattsandroid lib, acattsandroid.ITtsEventsCallback callback, AudioSamplesListener samplesCallback) {
        nativeLib = lib;
        // Registers this object as the target of eventsCallback and samplesCallback before the
        // library's callbacks are initialised.
        nativeLib.setNativeCallbacks(this);
        nativeLib.nInitCallbacks();
        pttseventcallback = callback;
        pttssamplescallback = samplesCallback;
        voiceInfoArray = new HashMap<String, String>();
    }

    /**
     * Returns -1 if the track is null and 0 otherwise; a frequency of 0 skips track creation and
     * only makes sure the event threads are running.
     */
    private int initAudio(int audioTrackFrequency) {
        if (audioTrackFrequency != 0) {
            audioTrackSize = AudioTrack.getMinBufferSize(audioTrackFrequency,
                    AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);

            audioTrackSize *= audiotracksizecoeff;

            audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, audioTrackFrequency,
                    AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, audioTrackSize, AudioTrack.MODE_STREAM);

            if (audioTrack == null)
                return -1;

            audioBufferSize = nativeLib.nGetAudioBufferSize();
            this.audioTrackFrequency = audioTrackFrequency;
        }

        if (pttssamplescallback == null) {
            // starting events threads is there is no audio samples callback
            if (!wordposeventsthread.isAlive())
                wordposeventsthread.start();
            if (!sampleeventsthread.isAlive())
                sampleeventsthread.start();
        }
        return 0;
    }

    /**
     * Stops speech, pauses and flushes the track, shuts the library down, then releases the track;
     * loaded is cleared, so speak refuses until a later load builds a new track.
     */
    public int shutdown() {

        setSpeaking(false);
        stop();
        log("shutdown");
        if (audioTrack != null) {
            stopaudiotrack();
        }
        nativeLib.nShutdown();

        if (audioTrack != null) {
            audioTrack.release();
            audioTrack = null;
        }
        loaded = false;
        resetindexes();

        return 0;
    }

    /**
     * Returns -2 when no voices were scanned, the library's value when it reports a rate other
     * than 8000, 11025, 16000 or 22050, and 0 otherwise. A speaker name missing from speakersArray
     * leaves index equal to the list length, so the method returns 0 without loading anything.
     */
    public int load(String voicepath) {
        if (voiceFoundCount <= 0)
            return -2;

        if (isSpeaking()) {
            stop();
            setSpeaking(false);
        }
        log("checking voice exists");
        // checking if voicepath exists
        int index = 0;
        String[] speakers = speakersArray.toArray(new String[speakersArray.size()]);
        String[] iniVoices = iniVoicesArray.toArray(new String[iniVoicesArray.size()]);
        // Stops at the first exact match; for example, speakers [A, B] with voicepath B stop at
        // index 1, which selects the matching .ini in iniVoices.
        for (String speaker : speakers) {
            if (speaker.equals(voicepath))
                break;
            index++;
        }
        log("loading voice");
        if (index < iniVoices.length) {
            // The result of nLoadVoice is treated as the voice's sample rate; only the four listed
            // rates create audio output and mark the voice as loaded.
            voicefrequency = nativeLib.nLoadVoice(iniVoices[index]);
            if (voicefrequency == 8000 || voicefrequency == 11025 || voicefrequency == 16000
                    || voicefrequency == 22050) {
                initAudio(voicefrequency);
                loaded = true;
                return 0;
            } else {
                return voicefrequency;
            }
        }
        return 0;
    }

    /**
     * Returns -1 until a voice is loaded. Otherwise it stops any current speech, makes this text
     * the only queued one and starts a SpeakTextTask thread, returning 0 without waiting for
     * synthesis.
     */
    public int speak(String str) {


        log("speak");
        if (!loaded) {
            log("no voice loaded");
            return -1;
        }
        stop();
        setPaused(false);
        setSpeaking(true);

        textqueuecount = 1;
        textindex = 0;
        if (audioTrack != null) {
            stopaudiotrack();
            // If the head position is not 0 after the flush and play, the track is rebuilt, so
            // playback starts from head position 0, which PlaybackEventThread compares with event
            // sample positions.
            audioTrack.play();
            if (audioTrack.getPlaybackHeadPosition() != 0) {
                audioTrack.release();
                audioTrack = null;
                initAudio(audioTrackFrequency);
                audioTrack.play();
            }
        }

        Thread synthesisthread = new Thread(new SpeakTextTask(this, str));
        synthesisthread.start();
        return 0;
    }

    /**
     * Makes the same checks and stop call as speak, but leaves the AudioTrack and the text
     * counters untouched.
     */
    public int synthesizeToFile(String str, String filepath) {

        log("synthesizeToFile");
        if (!loaded) {
            log("no voice loaded");
            return -1;
        }
        stop();
        setPaused(false);
        setSpeaking(true);
        Thread synthesisthread = new Thread(new SpeakToFileTask(this, str, filepath));
        synthesisthread.start();
        return 0;
    }

    /**
     * Synchronised with samplesCallback. Library types 0 and 1 go straight to pttseventcallback,
     * and type 1 also queues an EVENT_AUDIO_END. For word (2) and viseme (3) types the position is
     * sampval plus code, so 1000 and 500 give 1500. That event is forwarded at once when a samples
     * listener exists, and is otherwise queued to fire when playback reaches it. Nothing happens
     * when pttseventcallback is null, and the method always returns 0.
     */
    @Override
    public synchronized long eventsCallback(long type, long pos, long len, long sampval, long code) {
        if (pttseventcallback != null) {
            if (type == 0) {
                pttseventcallback.ttsevents(type, pos, len, 0, 0);
            }

            if (type == 1) {
                pttseventcallback.ttsevents(type, pos, 0, 0, 0);
                wordposeventslist.add(new ttsevent(EVENT_AUDIO_END, pos, len, sampval, code));
            }

            if (type == 2) {
                sampval += code;
                if (pttssamplescallback != null) {
                    pttseventcallback.ttsevents(type, pos, len, sampval, 0);
                } else {
                    wordposeventslist.add(new ttsevent(EVENT_WORD_POS, pos, len, sampval, 0));
                }

            }
            if (type == 3) {
                sampval += code;
                if (pttssamplescallback != null) {
                    pttseventcallback.ttsevents(type, pos, len, sampval, 0);
                } else {
                    phonemesposeventslist.add(new ttsevent(EVENT_VISEME_POS, pos, len, sampval, 0));
                }
            }
        }
        return 0;
    }

    /**
     * Marks speaking, then gives the samples to the listener or, when a track exists, queues a
     * copy. Once maxbuffer blocks are queued, it waits on syncSampleToken, holding the calling
     * thread. Because the method is synchronized, eventsCallback is held off during that wait as
     * well.
     */
    @Override
    public synchronized void samplesCallback(short buff[], long samples) {
        setSpeaking(true);

        if (pttssamplescallback != null) {
            pttssamplescallback.samples(buff, samples);
        } else if (audioTrack != null) {

            sampleeventslist.add(new sampleevent(buff, samples));

            if (sampleeventslist.size() >= maxbuffer && isSpeaking()) {
                try {
                    syncSampleToken.acquire();
                } catch (InterruptedException e) {
                }
            }
        }
    }

    public boolean isSpeaking() {
        return speaking;
    }

    /**
     * Pauses both the library and the track; PlaybackEventThread sees isPaused and waits on
     * syncThreadToken.
     */
    public int pause() {
        log("pause");
        setPaused(true);
        nativeLib.nPause();

        if (audioTrack != null)
            audioTrack.pause();
        return 0;
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * Restarts the track, then restartthreads releases the permits that paused event threads wait
     * on before the library resumes.
     */
    public int resume() {
        log("resume");
        if (audioTrack != null)
            audioTrack.play();
        setPaused(false);
        restartthreads();
        nativeLib.nResume();
        return 0;
    }

    /**
     * Before the reset, reports EVENT_AUDIO_END for each unfinished text; for example,
     * textqueuecount 3 with textindex 1 reports ends for indexes 1 and 2. Releasing
     * syncSampleToken lets a samplesCallback that is waiting on a full queue return.
     */
    public int stop() {


        log("stop");
        if (isSpeaking() && (loaded == true) && pttseventcallback != null) {
            for (int i = 0; i < (textqueuecount - textindex); i++) {
                pttseventcallback.ttsevents(EVENT_AUDIO_END, textindex + i, 0, 0, 0);
            }
        }

        setPaused(false);
        setSpeaking(false);
        syncSampleToken.release();
        nativeLib.nStop();

        if (audioTrack != null) {
            stopaudiotrack();
        }
        resetindexes();
        return 0;
    }

    /**
     * Walks root depth-first; every file path containing .ini counts as a voice, and its speaker
     * name is read from the library into the parallel lists. An unreadable directory is logged and
     * skipped, and getVoicesList must have created the lists first.
     */
    public void searchVoices(File root) {
        if (root.isDirectory()) {
            String[] voicefiles = root.list();

            if (voicefiles == null) {
                log("not voices folder found : permission problem ? ");
            } else {
                for (int i = 0; i < voicefiles.length; i++) {
                    searchVoices(new File(root, voicefiles[i]));
                }
            }
        } else {
            String voicefile = root.getAbsolutePath();
            if (voicefile.contains(".ini")) {
                voiceFoundCount++;
                // adding voice to voices list
                iniVoicesArray.add(root.getAbsolutePath());
                String speaker = nativeLib.nGetVoiceInfo(root.getAbsolutePath(), "speaker");
                speakersArray.add(speaker);
                log("voice found " + speaker);
            }
        }

    }

    /**
     * Null or empty input returns a single empty string, as does a scan that finds nothing;
     * otherwise it returns the speaker names in discovery order. Each call resets the count and
     * replaces the static lists.
     */
    public String[] getVoicesList(String[] voiceszipfiles) {

        if (voiceszipfiles == null)
            return new String[]{""};
        if (voiceszipfiles.length == 0)
            return new String[]{""};

        voiceFoundCount = 0;

        speakersArray = new ArrayList<String>();
        iniVoicesArray = new ArrayList<String>();

        for (String f : voiceszipfiles) {
            searchVoices(new File(f));
        }
        return (voiceFoundCount == 0) ? new String[]{""} : speakersArray.toArray(new String[speakersArray.size()]);
    }

    public int setLicense(long code, long nVoicesLicenses, String siteCode) {
        return nativeLib.nSetLicense(code, nVoicesLicenses, siteCode);
    }

    public int setSpeechRate(float speed) {
        return nativeLib.nSetSpeechRate(speed);
    }

    public int setPitch(float shape) {
        return nativeLib.nSetShape(shape);
    }

    public int getSpeechRate() {
        return nativeLib.nGetSpeechRate();
    }

    public int getPitch() {
        return nativeLib.nGetShape();
    }

    public String getLanguage() {
        return nativeLib.nGetLanguage();
    }

    /**
     * Returns null when no voices were found, when speaker is null, or when the speaker is
     * unknown. Otherwise it refills and returns the same shared map, so a later call overwrites
     * what an earlier caller holds.
     */
    public Map<String, String> getVoiceInfo(String speaker) {
        if (voiceFoundCount <= 0)
            return null;

        if (speaker == null)
            return null;

        int index = 0;
        String[] voiceschecksumsarr = speakersArray.toArray(new String[speakersArray.size()]);
        String[] iniVoices = iniVoicesArray.toArray(new String[iniVoicesArray.size()]);

        // checking if voicepath exists
        for (String sp : voiceschecksumsarr) {
            if (sp.equals(speaker))
                break;
            index++;
        }

        if (index >= iniVoices.length)
            return null;

        voiceInfoArray.clear();

        String speakerName = nativeLib.nGetVoiceInfo(iniVoices[index], "speaker");
        voiceInfoArray.put("speaker", speakerName);

        String voicename = nativeLib.nGetVoiceInfo(iniVoices[index], "name");
        voiceInfoArray.put("name", voicename);

        String voicelang = nativeLib.nGetVoiceInfo(iniVoices[index], "lang");
        voiceInfoArray.put("language", voicelang);

        String freq = nativeLib.nGetVoiceInfo(iniVoices[index], "freq");
        voiceInfoArray.put("frequency", freq);

        String gender = nativeLib.nGetVoiceInfo(iniVoices[index], "gender");
        voiceInfoArray.put("gender", gender);

        String age = nativeLib.nGetVoiceInfo(iniVoices[index], "age");
        voiceInfoArray.put("age", age);

        String locale = nativeLib.nGetVoiceInfo(iniVoices[index], "ISOCode");
        voiceInfoArray.put("locale", locale);

        String voicekvcoding = nativeLib.nGetVoiceInfo(iniVoices[index], "codepage");

        // The codepage value becomes the charset used to read the description: anything containing
        // utf or UTF becomes UTF8, and anything else gets a CP prefix, so 1252 becomes CP1252.
        if (voicekvcoding.contains("utf") || voicekvcoding.contains("UTF"))
            voicekvcoding = "UTF8";
        else
            voicekvcoding = "CP" + voicekvcoding;

        voiceInfoArray.put("encoding", voicekvcoding);

        String version = nativeLib.nGetVoiceInfo(iniVoices[index], "dataversion");
        voiceInfoArray.put("version", version);


        // quality defaults to the dataversion value and is replaced when the .ini path contains
        // one of three tags.
        if (iniVoices[index].contains("ns.bvcu"))
            version = "hqm-ref";
        else if (iniVoices[index].contains("co.fx"))
            version = "colibri";
        else if (iniVoices[index].contains("lf.bvcu"))
            version = "hq-lf";
        voiceInfoArray.put("quality", version);

        FileInputStream stream = null;
        try {

            File iniVoiceDirectory = new File(iniVoices[index]);
            String fullPathToiniVoiceDirectory = iniVoiceDirectory.getAbsolutePath();
            // Reads the first .txt file in the .ini file's folder into text, joining its lines
            // without separators. Any failure, including the absence of a .txt file, leaves text
            // out of the map.
            String voiceDirectory = fullPathToiniVoiceDirectory.substring(0, fullPathToiniVoiceDirectory.lastIndexOf(File.separator));
            String txtFileName = "";
            for (String filedir : new File(voiceDirectory).list()) {
                if (filedir.contains(".txt")) {
                    txtFileName = filedir;
                    break;
                }
            }

            File description = new File(voiceDirectory + "/" + txtFileName);
            stream = new FileInputStream(description);
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream, voicekvcoding));
            StringBuilder out = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                out.append(line);
            }
            reader.close();

            voiceInfoArray.put("text", out.toString());

        } catch (UnsupportedEncodingException e1) {
        } catch (IOException e1) {
        } catch (Exception e) {
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                }
            }
        }

        return voiceInfoArray;

    }

    /**
     * AUDIOTRACKCOEFFICIENT, matched in any case, is kept locally and truncated to an int, so 2.7
     * becomes 2; all other names go to the library.
     */
    public int setTTSSettings(String name, float coeff) {
        if (name.equalsIgnoreCase("AUDIOTRACKCOEFFICIENT")) {
            audiotracksizecoeff = (int) coeff;
            return 0;
        } else {
            return nativeLib.nSetTTSSetting(name, coeff);
        }
    }

    public int getLastError() {
        return nativeLib.nGetLastError();
    }

    public String getVersion() {
        return nativeLib.nGetVersion();
    }

    public void setLog(boolean logDebugEnabled) {
        bLog = logDebugEnabled;
        nativeLib.nSetLog(logDebugEnabled);
    }

    /**
     * Adds a text without stopping current speech: the queue count grows and the track is started.
     * The method returns the library's text index, read before the QueueTextTask thread starts.
     */
    public int queueText(String text) {

        log("queueText");
        setSpeaking(true);

        textqueuecount++;
        if (audioTrack != null)
            audioTrack.play();

        int lastindex = nativeLib.nGetTextIndex();
        Thread synthesisthread = new Thread(new QueueTextTask(this, text));
        synthesisthread.start();
        return lastindex;
    }

    /**
     * Clears the counters and all three queues; it neither releases the semaphores nor touches the
     * track.
     */
    private void resetindexes() {
        setSpeaking(false);
        setPaused(false);
        remainingsamples = 0;
        lastheadposition = 0;
        shiftaudio = 0;
        lasteventsampval = 0;
        textindex = 0;
        textqueuecount = 0;
        wordposeventslist.clear();
        sampleeventslist.clear();
        phonemesposeventslist.clear();
    }

    /**
     * Releases two permits on syncThreadToken, enough for two waiting acquires to proceed.
     */
    final void restartthreads() {
        syncThreadToken.release();
        syncThreadToken.release();
    }

    private void log(String msg) {
        if (bLog)
            Log.i("acattsandroid-java", msg);
    }

    /**
     * On API 21 and above the track is paused before the flush, and on older versions it is
     * stopped; either way, the flush discards audio that has not yet played.
     */
    private void stopaudiotrack() {
        if (audioTrack != null) {
            if (Build.VERSION.SDK_INT >= 21) {
                audioTrack.pause();
                audioTrack.flush();
            } else {
                audioTrack.stop();
                audioTrack.flush();
            }
        }
    }

    final void setSpeaking(boolean speaking) {
        this.speaking = speaking;
    }

    private void setPaused(boolean paused) {
        this.paused = paused;
    }

}
