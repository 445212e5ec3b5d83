package com.tallavia.prodigi.common.speech;

/**
 * Something that speaks a text, or chooses not to.
 */
public interface Speaker {

	/**
	 * @param flush true to drop what is queued before speaking this text
	 */
	void speak(String text, boolean flush, SpeechPriority priority);
}
