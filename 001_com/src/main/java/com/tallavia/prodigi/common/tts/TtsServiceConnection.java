package com.tallavia.prodigi.common.tts;

/**
 * The reader's connection to the TTS service under the name the reading engine uses: a ReaderClient.
 */
public class TtsServiceConnection extends ReaderClient {
	public TtsServiceConnection(ConnectionListener connectionListener) {
		super(connectionListener);
	}
}
