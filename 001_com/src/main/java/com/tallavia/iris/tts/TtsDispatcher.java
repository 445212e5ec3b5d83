package com.tallavia.iris.tts;

/**
 * Sends a reader's text to the TTS through its queue, and keeps the last line sent so that it
 * can be spoken again (speaker.retry()).
 */
public class TtsDispatcher {

    private final TtsQueue queue;
    public final Speaker speaker = new Speaker();

    public TtsDispatcher(TtsQueue queue, TtsCallback callback) {
        this.queue = queue;
    }

    /** Queues text at speed rate. */
    public void speak(String text, int rate, int volumePercent, boolean last) {
        synchronized (speaker) {
            speaker.text = text;
            speaker.rate = rate;
        }
        queue.add(text, rate, false);
    }

    /** Stops speaking and forgets the last line. */
    public void stop() {
        synchronized (speaker) {
            speaker.text = null;
        }
        queue.cancel();
    }

    /** Stops speaking; the last line can still be spoken again. */
    public void halt() {
        queue.cancel();
    }

    public final class Speaker {
        String text;
        int rate;

        /** Speaks the last line sent again, before the lines still waiting. */
        public void retry() {
            String line;
            int speed;
            synchronized (this) {
                line = text;
                speed = rate;
            }
            if (line != null)
                queue.add(line, speed, true);
        }
    }
}
