/*
 * Runnable that restarts the owner's worker threads, then passes the text to the native speak
 * call.
 */
package com.lorrirex.android.tts;

final class SpeakTextTask implements Runnable {
	SpeakTextTask(AcapelaTts owner, String v) {
		this.owner = owner;
		textToPlay = v;
	}

	final AcapelaTts owner;
	final String textToPlay;

	public final void run() {
		owner.restartthreads();
		owner.nativeLib.nSpeak(textToPlay);
	}
}
