package com.tallavia.prodigi.common.system;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;

import com.tallavia.prodigi.common.application.CommonApplication;

/**
 * A volume controller which changes the volume through the audio manager and tracks the headset state
 */
public class AudioVolumeController {

    private static AudioVolumeController instance;
    private final AudioManager audioManager;
    private static final String TAG = AudioVolumeController.class.getSimpleName();
    public boolean headsetPlugged = false;
    /**
     * Field initializers run before the constructor body, so the receiver exists when it is
     * registered there.
     */
    private BroadcastReceiver headsetReceiver = new HeadsetPlugReceiver(this);

    private AudioVolumeController(final Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        context.registerReceiver(headsetReceiver, new IntentFilter(AudioManager.ACTION_HEADSET_PLUG));
    }

    /**
     * Returns the Unique instance for the AudioVolumeController
     *
     * @return The Unique instance
     */
    public static AudioVolumeController getInstance() {
        // Guards lazy creation, so only one instance registers the headset receiver.
        synchronized (TAG) {
            if (instance == null) {
                instance = new AudioVolumeController(CommonApplication.getContext());
            }
            return instance;
        }
    }

    public final int getMusicVolume() {
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public final int getCurrentVolume() {
        return getMusicVolume();
    }

    /**
     * True when the music volume is above 0.
     */
    public final boolean isAudible() {
        return getMusicVolume() > 0;
    }

    /**
     * Apply the new target volume to the music and ring streams
     */
    private void applyVolume(final int newVolume) {
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
        // The ring stream gets half the music level, rounded up: 15 -> 8, 1 -> 1, 0 -> 0.
        audioManager.setStreamVolume(AudioManager.STREAM_RING, (newVolume + 1) / 2, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
    }

    /**
     * Increases the current audio volume stream
     *
     * @param wrapAround if true, set the volume to the lowest possible value if the current volume
     *                   is at the highest setting on input
     * @return true if the volume has changed
     */
    public final boolean increaseVolume(final boolean wrapAround) {
        // 15 is treated as the top step. Above it, wrapAround jumps to 0; otherwise nothing is
        // applied and false is returned.
        int newVolume = getMusicVolume() + 1;
        final boolean change = (newVolume <= 15) || wrapAround;

        if (newVolume > 15) {
            newVolume = 0;
        }

        if (change) {
            applyVolume(newVolume);
        }
        return change;
    }

    /**
     * Decreases the current audio volume stream
     *
     * @param wrapAround if true, set the volume to the highest possible value if the current
     *                   volume is at the lowest setting on input
     * @return true if the volume has changed
     */
    public final boolean decreaseVolume(final boolean wrapAround) {
        // At 0 without wrapAround, the volume is left alone and false is returned. With
        // wrapAround, it jumps to 15.
        int newVolume = getMusicVolume() - 1;
        final boolean change = (newVolume >= 0) || wrapAround;

        if (newVolume < 0) {
            if (wrapAround) {
                newVolume = 15;
            }
        }

        if (change) {
            applyVolume(newVolume);
        }
        return change;
    }
}
