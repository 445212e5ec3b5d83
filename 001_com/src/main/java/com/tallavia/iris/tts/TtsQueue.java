package com.tallavia.iris.tts;

import android.content.ComponentName;
import android.os.IBinder;

import com.tallavia.prodigi.common.application.CommonActivity;
import com.tallavia.prodigi.common.tts.TtsListenerStub;
import com.tallavia.prodigi.common.tts.TtsServiceConnection;

import java.util.LinkedList;

/**
 * A reader's lines on their way to the TTS service: one line is spoken at a time, the next is sent
 * when it is done. Word positions are told to the callback by line and by offset in all the
 * lines spoken since the last clear().
 */
public class TtsQueue extends TtsServiceConnection {

    private final TtsCallback callback;
    private final LinkedList<String> lines = new LinkedList<String>();
    private final LinkedList<Integer> rates = new LinkedList<Integer>();
    private String current;
    private long lineIndex;
    private long lineOffset;

    public TtsQueue(TtsCallback callback) {
        super(callback);
        this.callback = callback;
        this.listener = new TtsListenerStub() {
            @Override
            public void onReady() {
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onWord(int offset, int length) {
                wordSpoken(offset, length);
            }

            @Override
            public void onRange(long id, long range) {
            }

            @Override
            public void onDone(long id) {
                lineDone();
            }

            @Override
            public void onError(long id) {
                lineDone();
            }

            @Override
            public void onAbort(long id) {
            }
        };
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        super.onServiceConnected(name, binder);
        sendNext();
    }

    /** True while a line is being spoken or waits to be. */
    public synchronized boolean isBusy() {
        return current != null || !lines.isEmpty();
    }

    /** Drops the lines not yet sent and counts lines and offsets from zero again. */
    public synchronized void clear() {
        lines.clear();
        rates.clear();
        lineIndex = 0;
        lineOffset = 0;
    }

    /** Speaks the next lines at speed newSpeed; false when it is the current speed. */
    public synchronized boolean changeSpeed(int currentSpeed, int newSpeed) {
        if (currentSpeed == newSpeed)
            return false;
        pendingRate = newSpeed;
        for (int i = 0; i < rates.size(); i++)
            rates.set(i, newSpeed);
        return true;
    }

    synchronized void add(String text, int rate, boolean first) {
        if (first) {
            lines.addFirst(text);
            rates.addFirst(rate);
        } else {
            lines.add(text);
            rates.add(rate);
        }
        sendNext();
    }

    /** Stops the line being spoken; the lines waiting stay. */
    synchronized void cancel() {
        current = null;
        stop();
    }

    private synchronized void sendNext() {
        if (current != null || service == null || lines.isEmpty())
            return;
        current = lines.poll();
        pendingRate = rates.poll();
        if (talk(current, false, "") < 0)
            current = null;
    }

    private void wordSpoken(int offset, int length) {
        long line;
        long total;
        synchronized (this) {
            line = lineIndex;
            total = lineOffset + offset;
        }
        callback.setWordRange(line, offset, length, total);
    }

    private void lineDone() {
        boolean more;
        synchronized (this) {
            if (current == null)
                return;
            lineOffset += current.length();
            lineIndex++;
            current = null;
            more = !lines.isEmpty();
        }
        // The engine reports on its own thread; the reader's end of line and of text, which show
        // messages, go on on the main thread.
        CommonActivity.postToMain(() -> {
            callback.onSentenceDone(true);
            sendNext();
            if (!more)
                callback.onSpeakerDone();
        });
    }
}
