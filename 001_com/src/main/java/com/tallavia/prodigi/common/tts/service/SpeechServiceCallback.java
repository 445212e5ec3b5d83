package com.tallavia.prodigi.common.tts.service;

/**
 * Told by the engine's callback manager when the current message has been spoken to its end.
 */
public interface SpeechServiceCallback {
	void onSpeakingFinished();
}
