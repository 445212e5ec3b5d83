package com.tallavia.prodigi.common.sound;

import android.media.AudioManager;
import android.media.ToneGenerator;
import android.preference.PreferenceManager;
import android.util.Log;

import com.tallavia.prodigi.common.application.CommonApplication;

/**
 * Plays the feedback sounds on the music stream.
 */
public class BeepPlayer {

	private static final String TAG = BeepPlayer.class.getSimpleName();

	private static BeepPlayer instance;

	private ToneGenerator toneGenerator;

	protected BeepPlayer() {
	}

	public static synchronized BeepPlayer getInstance() {
		if (instance == null) {
			instance = new BeepPlayer();
		}
		return instance;
	}

	/**
	 * Plays the sound unless the sounds setting ("soundsPref", on unless set) is off.
	 */
	public void play(final BeepType type) {
		if (!PreferenceManager.getDefaultSharedPreferences(CommonApplication.getContext()).getBoolean("soundsPref", true)) {
			return;
		}
		try {
			if (toneGenerator == null) {
				toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
			}
			toneGenerator.startTone(type.tone, type.duration);
		} catch (final RuntimeException e) {
			// No audio output: the sound is dropped.
			Log.w(TAG, "Cannot play " + type, e);
		}
	}
}
