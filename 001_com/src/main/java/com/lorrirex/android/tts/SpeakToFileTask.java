package com.lorrirex.android.tts;

/**
 * SpeakToFileTask class
 * 
 * This class is an internal runnable class that restarts the worker threads,
 * speaks the specified text into the given output file and then marks the
 * engine as no longer speaking.
 * 
 */

final class SpeakToFileTask implements Runnable {

    SpeakToFileTask(AcapelaTts owner, String v, String filename) {
        this.owner = owner;
        textToPlay = v;
        outputFileName = filename;
    }

    final AcapelaTts owner;
    final String textToPlay;
    final String outputFileName;

    /**
     * The speaking flag is cleared only after nSpeakToFile returns, on this task's thread,
     * whatever the native result.
     */
    public final void run() {
        owner.restartthreads();
        owner.nativeLib.nSpeakToFile(outputFileName, textToPlay);
        owner.setSpeaking(false);
    }
}
