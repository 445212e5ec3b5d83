/*
 * Fires queued word, viseme and end-of-text events once AcapelaTts's audio track reaches their
 * sample positions. Every 15 ms while a track exists, it reads the playback head plus shiftaudio
 * and takes at most one event from each queue. An event is taken when its sampval lies within a
 * tolerance window around the head or does not pass the previous head reading. When speech is not
 * active or is paused, the thread waits on syncThreadToken. It updates textindex, speaking,
 * lasteventsampval and previousaudiopos on the shared AcapelaTts, and it swallows interruption,
 * empty-queue and null-pointer exceptions so the loop keeps running.
 */
package com.lorrirex.android.tts;

import android.media.AudioTrack;

import java.util.NoSuchElementException;

final class PlaybackEventThread extends Thread
{

    final AcapelaTts tts;

    PlaybackEventThread(AcapelaTts tts)
    {
        super();
        this.tts = tts;
    }

    @Override
    public final void run()
    {
        // The tolerance is 15 ms worth of samples, doubled, and is computed once when the thread
        // starts; at 22050 Hz, integer division gives 330, so the window is 660 samples on either
        // side.
        double sampletolerance = (tts.voicefrequency * 15) / 1000;
        sampletolerance *= 2;

        while (true)
        {
            try
            {
                // Each wait consumes a permit; the token starts with two, so the first waits pass
                // at once, and restartthreads adds more.
                if (!tts.isSpeaking() || tts.isPaused()){
                    tts.syncThreadToken.acquire();
                }

                if (tts.audioTrack != null) {
                    if (tts.audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING){
                        int headPosition = tts.audioTrack.getPlaybackHeadPosition();
                        headPosition += tts.shiftaudio;
                        if ((tts.wordposeventslist.size() > 0) && tts.isSpeaking()){
                            tts.currentevent = tts.wordposeventslist.peek();
                            // An event fires when it lies within tolerance of the head, or when
                            // its position is at or before the previous head reading, so events
                            // the loop stepped past still fire; with head 5000 and tolerance 660,
                            // positions from 4340 to 5660 are accepted.
                            if (((tts.currentevent.sampval <= (headPosition + sampletolerance)) && (tts.currentevent.sampval >= (headPosition - sampletolerance)))
                                    || (tts.currentevent.sampval <= tts.previousaudiopos))
                            {
                                // a sample position going back marks the audio start of a new text
                                if (((int) tts.currentevent.sampval <= tts.lasteventsampval) || (tts.lasteventsampval == 0))
                                {
                                    tts.pttseventcallback.ttsevents(AcapelaTts.EVENT_AUDIO_START, tts.textindex, 0, 0, 0);
                                    if (tts.lasteventsampval == 0)
                                        tts.lasteventsampval = 1;
                                    else
                                        tts.lasteventsampval = (int) tts.currentevent.sampval;
                                }
                                // An end event advances textindex; once textindex reaches
                                // textqueuecount, every submitted text is done and speaking is
                                // cleared, so the next pass waits. End events report sampval in
                                // the len slot.
                                if (tts.currentevent.type == AcapelaTts.EVENT_AUDIO_END) {
                                    tts.textindex++;
                                    if (tts.textqueuecount <= tts.textindex) {
                                        tts.textqueuecount = tts.textindex;
                                        tts.setSpeaking(false);
                                    }
                                    tts.pttseventcallback.ttsevents(tts.currentevent.type, tts.currentevent.pos, tts.currentevent.sampval, 0, 0);

                                } else {
                                    tts.pttseventcallback.ttsevents(tts.currentevent.type, tts.currentevent.pos, tts.currentevent.len, tts.currentevent.sampval, 0);
                                }
                                // Only one word event fires per pass, so events closer together
                                // than one pass fire on later passes through the previous-position
                                // rule.
                                tts.wordposeventslist.remove();
                                if (tts.currentevent.sampval != 0)
                                    tts.lasteventsampval = (int) tts.currentevent.sampval;
                            }
                        }
                        if ((tts.phonemesposeventslist.size() > 0) && tts.isSpeaking())
                        {
                            tts.currentevent = tts.phonemesposeventslist.peek();
                            if (((tts.currentevent.sampval <= (headPosition + sampletolerance)) && (tts.currentevent.sampval >= (headPosition - sampletolerance)))
                                    || (tts.currentevent.sampval <= tts.previousaudiopos))
                            {
                                // Viseme events report only their type and position.
                                tts.pttseventcallback.ttsevents(tts.currentevent.type, tts.currentevent.pos, 0, 0, 0);
                                tts.phonemesposeventslist.remove();
                            }
                        }
                        // Saved for the catch-up test on the next pass.
                        tts.previousaudiopos = headPosition;
                    }
                    sleep(15);
                }
            }
            catch (InterruptedException e) {
            }
            catch (NoSuchElementException e){
            }
            catch (NullPointerException e){
            }
        }

    }
}
