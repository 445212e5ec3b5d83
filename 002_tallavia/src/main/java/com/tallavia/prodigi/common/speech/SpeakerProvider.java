package com.tallavia.prodigi.common.speech;

/**
 * The speaker under the name the library's Wi-Fi screens use.
 */
public final class SpeakerProvider {
	private SpeakerProvider() {
	}

	public static Speaker getSpeaker() {
		return Speaker.getDefault();
	}
}
