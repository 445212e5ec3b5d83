package com.tallavia.prodigi.common.speech;

import android.util.Log;

import com.tallavia.prodigi.common.tts.QueuedVerbosityClient;
import com.tallavia.prodigi.common.tts.VerbosityClient;

/**
 * The one entry point through which the library and the apps speak: the TTS service's
 * verbosity client, bound by the first getInstance() (init() at start).
 */
public final class SpeechManager implements Speaker {

	private static final String TAG = SpeechManager.class.getSimpleName();

	private static SpeechManager instance;

	private final VerbosityClient client = new QueuedVerbosityClient();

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
	public void speak(final String text, final boolean flush, final int priority) {
		speak(text, flush, priority, null);
	}

	void speak(final String text, final boolean flush, final int priority, final String tag) {
		if (text == null || text.length() == 0) {
			return;
		}
		Log.i(TAG, "speak: " + text);
		if (tag == null) {
			if (flush)
				client.speakNow(text, false, priority);
			else
				client.speak(text, false, priority);
		} else if (flush) {
			client.speakNowTagged(text, false, priority, tag);
		} else {
			client.speakTagged(text, false, priority, tag);
		}
	}

	public void stop() {
		client.stop();
	}
}
