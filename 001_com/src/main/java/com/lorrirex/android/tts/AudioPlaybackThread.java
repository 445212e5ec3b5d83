package com.lorrirex.android.tts;

import android.util.Log;

import java.util.NoSuchElementException;

/**
 * Thread responsible for playing the audio through the AudioTrack object:
 * takes buffers from the sample event list and writes them to the audio
 * track. The thread waits on syncThreadToken while the engine is not speaking
 * or is paused, and releases syncSampleToken after a write once the sample
 * event list holds fewer than maxbuffer entries.
 */

class AudioPlaybackThread extends Thread {

    AudioPlaybackThread(AcapelaTts owner) {
        super();
        this.owner = owner;
    }

    final AcapelaTts owner;

    public final void run() {

        // an interruption or an emptied list only restarts the playback loop
        while (true) {
            // A NullPointerException is swallowed the same way, so this thread never exits.
            try {
                while (true) {
                    // Blocks until syncThreadToken is released; the full check below runs again
                    // after waking.
                    if (!owner.isSpeaking() || owner.isPaused())
                        owner.syncThreadToken.acquire();

                    if (owner.sampleeventslist != null && owner.audioTrack != null
                            && owner.sampleeventslist.size() > 0 && owner.isSpeaking()
                            && !owner.isPaused()) {
                        // The head entry stays in the list during the write and is removed only
                        // afterwards.
                        AcapelaTts.sampleevent s = owner.sampleeventslist.peek();

                        int samplesWritten = 0;
                        samplesWritten = owner.audioTrack.write(s.buff, 0, (short) s.samples);

                        // If the head moved by anything other than the previous leftover plus this
                        // write, that leftover is added to shiftaudio.
                        if ((owner.lastheadposition + owner.remainingsamples + samplesWritten) != owner.audioTrack
                                .getPlaybackHeadPosition()) {
                            owner.shiftaudio += owner.remainingsamples;
                        }

                        // Samples that write did not accept. For example, 1024 queued and 1000
                        // written leaves 24.
                        owner.remainingsamples = (int) (s.samples - samplesWritten);
                        owner.lastheadposition = owner.audioTrack.getPlaybackHeadPosition();

                        owner.sampleeventslist.remove();

                        if (owner.isPaused()) {
                            Log.i("acattsandroid-java", "paused");
                            try {
                                AudioPlaybackThread.sleep(15);
                            } catch (InterruptedException e) {
                            }
                        }

                        // Producers are released only while the list is below maxbuffer.
                        if (owner.sampleeventslist.size() < owner.maxbuffer) {
                            owner.syncSampleToken.release(); // Notify that the sampleeventslist
                            // is has buffers available for
                            // filling.
                        }
                    }
                }

            } catch (InterruptedException e) {

            } catch (NoSuchElementException e) {

            } catch (NullPointerException e) {

            }
        }

    }
}
