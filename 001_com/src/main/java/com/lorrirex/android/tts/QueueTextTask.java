package com.lorrirex.android.tts;

/**
 * QueueTextTask class
 * 
 * This class is an internal runnable class that restarts the worker threads
 * and queues the specified text.
 * 
 */
final class QueueTextTask implements Runnable {

    QueueTextTask(AcapelaTts owner, String v) {
        this.owner = owner;
        textToPlay = v;
    }
    final AcapelaTts owner;
    final String textToPlay;

    /**
     * Same order as SpeakTextTask, but the text goes to nQueueText instead of nSpeak.
     */
    public final void run() {
        owner.restartthreads();
        owner.nativeLib.nQueueText(textToPlay);
    }
}
