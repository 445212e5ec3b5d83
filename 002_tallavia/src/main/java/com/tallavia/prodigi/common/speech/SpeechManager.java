package com.tallavia.prodigi.common.speech;

import android.util.Log;

/**
 * The one entry point through which the library and the apps speak.
 */
public final class SpeechManager implements Speaker {

	private static final String TAG = SpeechManager.class.getSimpleName();

	private static SpeechManager instance;

	private SpeechManager() {
	}

	public static synchronized SpeechManager getInstance() {
		if (instance == null) {
			instance = new SpeechManager();
		}
		return instance;
	}

	public static void init() {
		getInstance();
	}

	/**
	 * @param flush true to drop what is queued before speaking this text
	 */
	@Override
	public void speak(final String text, final boolean flush, final SpeechPriority priority) {
		if (text == null || text.length() == 0) {
			return;
		}
		// The text-to-speech client is bound by the speech service area; until then the text is
		// only logged.
		Log.i(TAG, "speak: " + text);
	}

	public void stop() {
	}
}
