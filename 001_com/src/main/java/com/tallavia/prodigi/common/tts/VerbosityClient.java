/*
 * Speech operations that take a verbosity level, implemented by QueuedVerbosityClient, which
 * queues them until its service binds.
 */
package com.tallavia.prodigi.common.tts;

public interface VerbosityClient {

	void stop();

	void speak(String text, boolean spell, int verbosity);

	void speakTagged(String text, boolean spell, int verbosity, String tag);

	void speakNow(String text, boolean spell, int verbosity);

	void speakNowTagged(String text, boolean spell, int verbosity, String tag);

	boolean isSpeaking();

	void flush();
}
