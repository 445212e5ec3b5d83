package com.tallavia.prodigi.common.speech;

/**
 * Something that speaks a text, or chooses not to.
 */
public interface Speaker {

	/**
	 * @param flush true to drop what is queued before speaking this text
	 */
	void speak(String text, boolean flush, int priority);

	/** The speaker of the screens, through the TTS service. */
	static Speaker getInstance() {
		return SpeechManager.getInstance();
	}

	static Speaker getDefault() {
		return SpeechManager.getInstance();
	}

	/**
	 * A speaker whose texts are tagged with key, which the TTS service takes as the voice to
	 * speak them with (a voice's key or name).
	 */
	static Speaker forKey(final String key) {
		return (text, flush, priority) -> SpeechManager.getInstance().speak(text, flush, priority, key);
	}
}
