package com.tallavia.stubs.tts;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the speech engine's native library behind com.lorrirex.android.tts.acattsandroid
 * (libacattsandroid). A voice is a small ".ini" file of "key = value" lines (speaker, name, lang,
 * ISOCode, freq, gender, age, codepage, dataversion). For each text it sends text start, one
 * word-position event per word of the text (its character offset and length, and its sample
 * position), silent samples for each word, and text end; it prints the text as "[tts] ...", and
 * the name of a voice it loads as "[tts voice] ...".
 * Pause, resume and stop take effect between words. Speak-to-file writes a silent WAV file.
 */
@Implements(className = "com.lorrirex.android.tts.acattsandroid")
public class ShadowAcattsandroid {
    /** An engine tag such as \Pau=200\ (skipped), or a word. */
    private static final Pattern TOKENS =
            Pattern.compile("\\\\[^\\\\]*\\\\|[\\p{L}\\p{N}]+(?:['\u2019][\\p{L}\\p{N}]+)*");

    @RealObject
    private Object real;

    private int frequency;
    private int generation;
    private boolean paused;

    @Implementation
    protected int nInitCallbacks() {
        return 0;
    }

    @Implementation
    protected String nGetVoiceInfo(String filename, String keyword) {
        try {
            List<String> lines = Files.readAllLines(new File(filename).toPath(), StandardCharsets.UTF_8);
            for (String line : lines) {
                int eq = line.indexOf('=');
                if (eq > 0 && line.substring(0, eq).trim().equals(keyword))
                    return line.substring(eq + 1).trim();
            }
        } catch (IOException e) {
            return null;
        }
        return "";
    }

    /** Returns the voice's sample rate, or -1 when the file can't be read. */
    @Implementation
    protected int nLoadVoice(String filename) {
        String freq = nGetVoiceInfo(filename, "freq");
        if (freq == null || freq.isEmpty())
            return -1;
        frequency = Integer.parseInt(freq);
        System.out.println("[tts voice] " + nGetVoiceInfo(filename, "name"));
        return frequency;
    }

    @Implementation
    protected int nGetAudioBufferSize() {
        return frequency / 10;
    }

    @Implementation
    protected int nSpeak(String text) {
        int run;
        synchronized (this) {
            run = generation;
        }
        System.out.println("[tts] " + plain(text));
        event(0, 0, text.length(), 0, 0);
        int perWord = Math.max(frequency, 8000) / 10;
        long sample = 0;
        Matcher m = TOKENS.matcher(text);
        while (m.find()) {
            if (m.group().startsWith("\\"))
                continue;
            if (!waitWhilePaused(run))
                return 0;
            event(2, m.start(), m.end() - m.start(), sample, 0);
            samples(new short[perWord], perWord);
            sample += perWord;
        }
        if (!waitWhilePaused(run))
            return 0;
        event(1, 0, text.length(), sample, 0);
        return 0;
    }

    @Implementation
    protected int nSpeakToFile(String path, String text) {
        int words = 0;
        Matcher m = TOKENS.matcher(text);
        while (m.find())
            if (!m.group().startsWith("\\"))
                words++;
        int rate = Math.max(frequency, 8000);
        int bytes = words * (rate / 10) * 2;
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(path))) {
            out.writeBytes("RIFF");
            out.writeInt(Integer.reverseBytes(36 + bytes));
            out.writeBytes("WAVEfmt ");
            out.writeInt(Integer.reverseBytes(16));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeInt(Integer.reverseBytes(rate));
            out.writeInt(Integer.reverseBytes(rate * 2));
            out.writeShort(Short.reverseBytes((short) 2));
            out.writeShort(Short.reverseBytes((short) 16));
            out.writeBytes("data");
            out.writeInt(Integer.reverseBytes(bytes));
            out.write(new byte[bytes]);
        } catch (IOException e) {
            return -1;
        }
        System.out.println("[tts] (" + path + ") " + plain(text));
        return 0;
    }

    @Implementation
    protected synchronized int nPause() {
        paused = true;
        return 0;
    }

    @Implementation
    protected synchronized int nResume() {
        paused = false;
        notifyAll();
        return 0;
    }

    @Implementation
    protected synchronized int nStop() {
        generation++;
        paused = false;
        notifyAll();
        return 0;
    }

    /** False once the text that started as run has been stopped. */
    private synchronized boolean waitWhilePaused(int run) {
        while (paused && run == generation) {
            try {
                wait();
            } catch (InterruptedException e) {
                return false;
            }
        }
        return run == generation;
    }

    private static String plain(String text) {
        return text.replaceAll("\\\\[^\\\\]*\\\\", "").trim();
    }

    private void event(long type, long pos, long len, long sampval, long code) {
        call("eventsCallback", new Class<?>[]{long.class, long.class, long.class, long.class, long.class},
                type, pos, len, sampval, code);
    }

    private void samples(short[] buffer, long count) {
        call("samplesCallback", new Class<?>[]{short[].class, long.class}, buffer, count);
    }

    private void call(String name, Class<?>[] types, Object... args) {
        try {
            Method method = real.getClass().getDeclaredMethod(name, types);
            method.setAccessible(true);
            method.invoke(real, args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
