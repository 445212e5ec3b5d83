package com.tallavia.stubs.tts;

import android.media.AudioTrack;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioTrack;

/**
 * Stand-in for the audio output that the speech engine wrapper plays its samples on: Robolectric's
 * AudioTrack, which counts written bytes as played, also takes the 16-bit samples the wrapper
 * writes, so that the playback head moves and the word events timed on it are released.
 */
@Implements(AudioTrack.class)
public class ShadowSpeechAudioTrack extends ShadowAudioTrack {

    @Implementation
    protected int native_write_short(short[] audioData, int offsetInShorts, int sizeInShorts, int format,
            boolean isBlocking) {
        return native_write_byte(new byte[sizeInShorts * 2], 0, sizeInShorts * 2, format, isBlocking) / 2;
    }
}
